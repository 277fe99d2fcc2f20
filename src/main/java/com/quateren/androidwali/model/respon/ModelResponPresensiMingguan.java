package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Weekly attendance. Counts are Integer and may be null.
 */
public class ModelResponPresensiMingguan {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;
    
    public class Data {
        @c("total")
        public Integer total;
        @c("masuk")
        public Integer masuk;
        @c("izin")
        public Integer izin;
        @c("sakit")
        public Integer sakit;
        @c("tanggal")
        public String tanggal;
        @c("hari")
        public String hari;
    }
}
