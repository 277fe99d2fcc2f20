package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Subjects per calendar entry. Note the snake_case field nama_mapel, whereas
 * ResponMatpelperTanggal uses namaMapel.
 */
public class ResponMataPelajaran {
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
        public String nama_mapel;
        @c("singkatan")
        public String singkatan;
    }
}
