/*
 * Binds a reply whose data array holds rows of id_bulan, bulan, jumlah and sisa strings plus a
 * terbayar flag.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponSpp {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_bulan")
        public String idBulan;
        @SerializedName("bulan")
        public String bulan;
        @SerializedName("jumlah")
        public String jumlah;
        @SerializedName("sisa")
        public String sisa;
        /**
         * Boxed Boolean: JSON true or false sets it, while a missing key leaves it null, a third
         * state distinct from false.
         */
        @SerializedName("terbayar")
        public Boolean terbayar;
    }
}
