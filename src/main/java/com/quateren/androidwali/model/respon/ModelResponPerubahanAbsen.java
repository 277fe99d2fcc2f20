/*
 * Binds a reply whose data key is a single object of tanggal, masuk, izin, sakit and total, with
 * every value as text.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

public class ModelResponPerubahanAbsen {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("tanggal")
        public String tanggal;
        /**
         * These counts are strings here, while ModelResponAbsen reads the same keys as Integer; a
         * JSON number fills either, so 3 becomes "3" here.
         */
        @SerializedName("masuk")
        public String masuk;
        @SerializedName("izin")
        public String izin;
        @SerializedName("sakit")
        public String sakit;
        @SerializedName("total")
        public String total;
    }
}
