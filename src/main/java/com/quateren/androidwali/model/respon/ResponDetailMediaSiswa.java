/*
 * Binds a reply whose data array holds one flat record per entry, mixing ids, a submission date
 * and time, status flags, file names, a score and names. Every value is a string, so the flags,
 * dates and nilai_media all need parsing before any comparison or arithmetic.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponDetailMediaSiswa {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_media_pembelajaran")
        public String idMediaPembelajaran;
        @SerializedName("id_media_pembelajaran_siswa")
        public String idMediaPembelajaranSiswa;
        @SerializedName("id_siswa")
        public String idSiswa;
        /**
         * The date and the time come as separate text keys, so combining them needs both to be
         * non-null.
         */
        @SerializedName("tanggal_pengumpulan")
        public String tanggalPengumpulan;
        @SerializedName("waktu_pengumpulan")
        public String waktuPengumpulan;
        @SerializedName("nama")
        public String nama;
        @SerializedName("keterangan")
        public String keterangan;
        @SerializedName("file_tugas")
        public String fileTugas;
        /**
         * status_kirim_guru, status_kirim_siswa and status_revisi are strings, so compare them
         * with equals, not with ==.
         */
        @SerializedName("status_kirim_guru")
        public String statusKirimGuru;
        @SerializedName("status_kirim_siswa")
        public String statusKirimSiswa;
        @SerializedName("status_revisi")
        public String statusRevisi;
        @SerializedName("file_revisi")
        public String fileRevisi;
        /**
         * nilai_media is text, and an entry without that key leaves it null.
         */
        @SerializedName("nilai_media")
        public String nilaiMedia;
        @SerializedName("nama_pegawai")
        public String namaPegawai;
        @SerializedName("kategori")
        public String kategori;
        @SerializedName("judul")
        public String judul;
        @SerializedName("nama_kelas")
        public String namaKelas;
        @SerializedName("nama_mapel")
        public String namaMapel;
        @SerializedName("date_add")
        public String dateAdd;
    }
}
