package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

/**
 * Attendance post result. Here data is a single object with nested details.
 */
public class ResponPostPresensi {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public Data data;


    public class Keterangan {
        @c("status")
        public String status;
        /**
         * Boxed Double that may be null. Check it before unboxing.
         */
        @c("jarak")
        public Double jarak;
    }

    public class Data {
        @c("result")
        public String result;
        @c("keterangan")
        public Keterangan keterangan;
    }
}
