/*
 * Binds a reply whose data object holds a result string and a nested keterangan object of status
 * and a numeric jarak.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

public class ResponPostPresensi {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public Data data;


    public class Keterangan {
        @SerializedName("status")
        public String status;
        /**
         * Double, so a JSON number such as 12.5 is kept whole; null or an absent key leaves it
         * null, and unboxing it then throws.
         */
        @SerializedName("jarak")
        public Double jarak;
    }

    public class Data {
        @SerializedName("result")
        public String result;
        @SerializedName("keterangan")
        public Keterangan keterangan;
    }
}
