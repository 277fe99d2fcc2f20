package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Activity journal entries.
 */
public class ResponJurnalAktifitas {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_jurnal_pegawai")
        public String idJurnalPegawai;
        @c("tanggal")
        public String tanggal;
        @c("nama_kegiatan")
        public String namaKegiatan;
        @c("tempat_kegiatan")
        public String tempatKegiatan;
    }
}
