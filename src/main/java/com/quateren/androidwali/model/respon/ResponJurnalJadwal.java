/*
 * Binds a reply whose data array holds records of string fields plus a foto array read as
 * List<String>. The two counts, jumlah_siswa and total_siswa_default, are kept as text.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponJurnalJadwal {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_jurnal_mengajar")
        public String idJurnalMengajar;
        @SerializedName("hari")
        public String hari;
        @SerializedName("jam_pembelajaran")
        public String jamPembelajaran;
        @SerializedName("jam_ke")
        public String jamKe;
        @SerializedName("nama_mapel")
        public String namaMapel;
        @SerializedName("nama_guru")
        public String namaGuru;
        @SerializedName("nama_kelas")
        public String namaKelas;
        @SerializedName("nama_pegawai")
        public String namaPegawai;
        @SerializedName("materi")
        public String materi;
        @SerializedName("metode")
        public String metode;
        @SerializedName("catatan")
        public String catatan;
        /**
         * One string per array item; the field is null when foto is absent and empty for [], and
         * an item that is an object fails the parse.
         */
        @SerializedName("foto")
        public List<String> foto = null;
        @SerializedName("id_mapel_kalender")
        public String idMapelKalender;
        /**
         * Both counts are text, so values such as "28" and "30" need Integer.parseInt before
         * subtracting; these two fields keep snake_case names, unlike the rest.
         */
        @SerializedName("jumlah_siswa")
        public String jumlah_siswa;
        @SerializedName("total_siswa_default")
        public String total_siswa_default;
    }
}
