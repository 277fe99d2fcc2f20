/*
 * Binds a reply whose data array holds per-day rows, with tanggal and hari as text and masuk,
 * izin, sakit and total as Integer counts.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponAbsen {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("tanggal")
        public String tanggal;
        @SerializedName("hari")
        public String hari;
        /**
         * Boxed Integer, so an absent or null key yields null rather than 0; unboxing such a value
         * throws NullPointerException.
         */
        @SerializedName("masuk")
        public Integer masuk;
        @SerializedName("izin")
        public Integer izin;
        @SerializedName("sakit")
        public Integer sakit;
        @SerializedName("total")
        public Integer total;
    }
}
