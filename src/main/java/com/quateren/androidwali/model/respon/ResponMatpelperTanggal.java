package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Same shape as ResponMataPelajaran but with a camelCase field name.
 */
public class ResponMatpelperTanggal {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_mapel_kalender")
        public String idMapelKalender;
        @c("nama_mapel")
        public String namaMapel;
        @c("singkatan")
        public String singkatan;
    }
}
