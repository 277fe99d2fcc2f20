/*
 * Binds a reply whose data array holds per-day rows with total, masuk, izin and sakit as Integer
 * and tanggal and hari as text, the same key set as ModelResponAbsen in a different order.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponPresensiMingguan {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;
    
    public class Data {
        /**
         * Field order does not matter to Gson, because keys are matched by name.
         */
        @SerializedName("total")
        public Integer total;
        @SerializedName("masuk")
        public Integer masuk;
        @SerializedName("izin")
        public Integer izin;
        @SerializedName("sakit")
        public Integer sakit;
        @SerializedName("tanggal")
        public String tanggal;
        @SerializedName("hari")
        public String hari;
    }
}
