package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

/**
 * Attendance change. Here data is a single object and its counts are strings.
 */
public class ModelResponPerubahanAbsen {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public Data data;

    public class Data {
        @c("tanggal")
        public String tanggal;
        @c("masuk")
        public String masuk;
        @c("izin")
        public String izin;
        @c("sakit")
        public String sakit;
        @c("total")
        public String total;
    }
}
