package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Home screen attendance items, with a nested breakdown per entry.
 */
public class ModelResponHomePresensi {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    /**
     * Counts arrive as strings here, unlike the Integer counts in ModelResponAbsen.
     */
    public class Keterangan {
        @c("hadir")
        public String hadir;
        @c("sakit")
        public String sakit;
        @c("izin")
        public String izin;
    }

    public class Data {
        @c("type")
        public String type;
        @c("judul")
        public String judul;
        /**
         * Nested object that may be null. Guard it before reading hadir, sakit or izin.
         */
        @c("keterangan")
        public Keterangan keterangan;
    }
}
