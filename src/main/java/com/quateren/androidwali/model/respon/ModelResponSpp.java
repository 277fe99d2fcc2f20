package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Monthly fee rows.
 */
public class ModelResponSpp {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_bulan")
        public String idBulan;
        @c("bulan")
        public String bulan;
        @c("jumlah")
        public String jumlah;
        @c("sisa")
        public String sisa;
        /**
         * Boxed Boolean, so a null value must not be unboxed directly.
         */
        @c("terbayar")
        public Boolean terbayar;
    }
}
