package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Journal dates with their day names.
 */
public class ResponTanggalJurnal {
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
    }
}
