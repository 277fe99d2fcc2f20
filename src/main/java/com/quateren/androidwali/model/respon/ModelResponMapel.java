/*
 * Binds a subject reply whose data key is one object carrying semester, ta and a mapel array. Gson
 * fills Data, then one Mapel entry for each array item.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Subject reply.
 */
public class ModelResponMapel {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public Data data = null;

    public class Mapel {
        @SerializedName("id")
        public String id;
        /**
         * Filled only from the key mapal, spelled exactly as written; changing the annotation
         * string changes which key is read.
         */
        @SerializedName("mapal")
        public String mapal;
        @SerializedName("singkatan")
        public String singkatan;
    }

    public class Data {
        @SerializedName("semester")
        public String semester;
        @SerializedName("ta")
        public String ta;
        @SerializedName("mapel")
        public List<Mapel> mapel = null;
    }
}
