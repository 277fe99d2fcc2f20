package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Submission details for learning media per student. Every field is text.
 */
public class ResponDetailMediaSiswa {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_media_pembelajaran")
        public String idMediaPembelajaran;
        @c("id_media_pembelajaran_siswa")
        public String idMediaPembelajaranSiswa;
        @c("id_siswa")
        public String idSiswa;
        @c("tanggal_pengumpulan")
        public String tanggalPengumpulan;
        @c("waktu_pengumpulan")
        public String waktuPengumpulan;
        @c("nama")
        public String nama;
        @c("keterangan")
        public String keterangan;
        /**
         * File references may be null or empty when nothing is uploaded.
         */
        @c("file_tugas")
        public String fileTugas;
        @c("status_kirim_guru")
        public String statusKirimGuru;
        @c("status_kirim_siswa")
        public String statusKirimSiswa;
        @c("status_revisi")
        public String statusRevisi;
        @c("file_revisi")
        public String fileRevisi;
        /**
         * Score kept as a String. Parse it before any comparison.
         */
        @c("nilai_media")
        public String nilaiMedia;
        @c("nama_pegawai")
        public String namaPegawai;
        @c("kategori")
        public String kategori;
        @c("judul")
        public String judul;
        @c("nama_kelas")
        public String namaKelas;
        @c("nama_mapel")
        public String namaMapel;
        @c("date_add")
        public String dateAdd;
    }
}
