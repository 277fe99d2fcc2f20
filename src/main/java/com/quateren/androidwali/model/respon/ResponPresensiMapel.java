package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Per-subject attendance. The id and status are Object, so their runtime types vary.
 */
public class ResponPresensiMapel {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        /**
         * Declared as Object. Use an instanceof check before casting, and treat null as possible.
         */
        @c("id_presensi_mapel")
        public Object idPresensiMapel;
        @c("id_siswa")
        public String idSiswa;
        @c("nis")
        public String nis;
        @c("nama")
        public String nama;
        @c("status")
        public Object status;
    }
}
