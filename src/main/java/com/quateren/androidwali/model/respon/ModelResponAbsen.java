package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Attendance summary per day. The counts are Integer here, while ModelResponPerubahanAbsen holds
 * the same names as String.
 */
public class ModelResponAbsen {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("tanggal")
        public String tanggal;
        @c("hari")
        public String hari;
        /**
         * Boxed Integer counts can be null. Unbox only after a null check.
         */
        @c("masuk")
        public Integer masuk;
        @c("izin")
        public Integer izin;
        @c("sakit")
        public Integer sakit;
        @c("total")
        public Integer total;
    }
}
