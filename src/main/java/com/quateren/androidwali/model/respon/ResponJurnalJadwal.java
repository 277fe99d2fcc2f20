package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Teaching journal entries for a schedule.
 */
public class ResponJurnalJadwal {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_jurnal_mengajar")
        public String idJurnalMengajar;
        @c("hari")
        public String hari;
        @c("jam_pembelajaran")
        public String jamPembelajaran;
        @c("jam_ke")
        public String jamKe;
        @c("nama_mapel")
        public String namaMapel;
        @c("nama_guru")
        public String namaGuru;
        @c("nama_kelas")
        public String namaKelas;
        @c("nama_pegawai")
        public String namaPegawai;
        @c("materi")
        public String materi;
        @c("metode")
        public String metode;
        @c("catatan")
        public String catatan;
        /**
         * List of photo references. Starts as null and may stay null.
         */
        @c("foto")
        public List<String> foto = null;
        @c("id_mapel_kalender")
        public String idMapelKalender;
        /**
         * Counts stored as strings. Parse them before arithmetic, for example before working out
         * attendance from 30 of 32.
         */
        @c("jumlah_siswa")
        public String jumlah_siswa;
        @c("total_siswa_default")
        public String total_siswa_default;
    }
}
