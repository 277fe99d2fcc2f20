package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * One attendance row per student for a single day.
 */
public class ModelResponAbsensiHarian {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_siswa")
        public String id_siswa;
        @c("nama")
        public String nama;
        /**
         * Presence status kept as free text. This class does not restrict its values.
         */
        @c("presensi")
        public String presensi;
        @c("foto")
        public String foto;
    }
}
