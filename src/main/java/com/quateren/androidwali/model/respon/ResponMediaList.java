package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Learning media list. All values are strings.
 */
public class ResponMediaList {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_media_pembelajaran")
        public String idMediaPembelajaran;
        @c("nama_mapel")
        public String namaMapel;
        @c("id_sub_terkait")
        public String idSubTerkait;
        @c("tanggal_pengumpulan")
        public String tanggalPengumpulan;
        @c("waktu_pengumpulan")
        public String waktuPengumpulan;
        @c("kategori")
        public String kategori;
        @c("nama_guru")
        public String namaGuru;
        @c("judul")
        public String judul;
        @c("nama_kelas")
        public String namaKelas;
        @c("keterangan")
        public String keterangan;
        @c("file")
        public String file;
        @c("tanggal")
        public String tanggal;
        /**
         * Upload count against total_siswa, both as text. Parse both before computing a ratio such
         * as 12 of 30.
         */
        @c("siswa_upload")
        public String siswaUpload;
        @c("total_siswa")
        public String totalSiswa;
        @c("status_publish")
        public String statusPublish;
    }
}
