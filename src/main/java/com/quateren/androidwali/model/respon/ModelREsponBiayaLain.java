package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Reply listing other charges. Every amount is held as a String, so arithmetic needs parsing
 * first, and a blank or non-numeric value will fail to parse.
 */
public class ModelREsponBiayaLain {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * ModelREsponBiayaLain. Creating one by hand needs an outer instance.
     */
    public class Data {
        @c("nama")
        public String nama;
        @c("id_biaya_lain")
        public String idBiayaLain;
        @c("jumlah")
        public String jumlah;
        /**
         * A second amount kept beside jumlah. Both are strings, and nothing here relates one to
         * the other.
         */
        @c("jumlah2")
        public String jumlah2;
        @c("keterangan")
        public String keterangan;
        @c("sisa")
        public String sisa;
    }
}
