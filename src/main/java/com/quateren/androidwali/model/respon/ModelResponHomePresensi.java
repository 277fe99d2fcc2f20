/*
 * Binds a reply whose data array holds records of type, judul and a nested keterangan object. Gson
 * fills Keterangan from that object and reads its hadir, sakit and izin values as strings.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponHomePresensi {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Keterangan {
        @SerializedName("hadir")
        public String hadir;
        @SerializedName("sakit")
        public String sakit;
        @SerializedName("izin")
        public String izin;
    }

    public class Data {
        @SerializedName("type")
        public String type;
        @SerializedName("judul")
        public String judul;
        /**
         * Null when a record's keterangan is missing or null, so check it before reaching its
         * fields.
         */
        @SerializedName("keterangan")
        public Keterangan keterangan;
    }
}
