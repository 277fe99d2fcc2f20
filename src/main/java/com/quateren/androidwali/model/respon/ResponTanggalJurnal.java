/*
 * Binds a reply whose data array lists tanggal and hari string pairs.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponTanggalJurnal {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    /**
     * Null when data is missing; an empty array gives an empty list.
     */
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("tanggal")
        public String tanggal;
        @SerializedName("hari")
        public String hari;
    }
}
