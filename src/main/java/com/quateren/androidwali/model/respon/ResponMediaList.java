/*
 * Binds a reply whose data array holds flat string records: ids, nama_mapel, a submission date and
 * time, names, a file, tanggal, the counts siswa_upload and total_siswa, and status_publish. Gson
 * maps each field by its @SerializedName key.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponMediaList {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_media_pembelajaran")
        public String idMediaPembelajaran;
        @SerializedName("nama_mapel")
        public String namaMapel;
        @SerializedName("id_sub_terkait")
        public String idSubTerkait;
        @SerializedName("tanggal_pengumpulan")
        public String tanggalPengumpulan;
        @SerializedName("waktu_pengumpulan")
        public String waktuPengumpulan;
        @SerializedName("kategori")
        public String kategori;
        @SerializedName("nama_guru")
        public String namaGuru;
        @SerializedName("judul")
        public String judul;
        @SerializedName("nama_kelas")
        public String namaKelas;
        @SerializedName("keterangan")
        public String keterangan;
        @SerializedName("file")
        public String file;
        @SerializedName("tanggal")
        public String tanggal;
        /**
         * Both counts are text, so a ratio such as 12 of 30 needs both parsed first, and a total
         * of "0" makes integer division by it throw ArithmeticException.
         */
        @SerializedName("siswa_upload")
        public String siswaUpload;
        @SerializedName("total_siswa")
        public String totalSiswa;
        /**
         * status_publish is a string, so compare it with equals.
         */
        @SerializedName("status_publish")
        public String statusPublish;
    }
}
