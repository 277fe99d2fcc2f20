/*
 * Binds a reply whose data array holds message records, each with string keys such as id_feedback,
 * waktu, pesan and unix plus a files array. Gson builds one File entry for each item of that
 * array.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponMessage {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class File {
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;
        /**
         * type and status are Integer, and a JSON null leaves them null, so compare with equals or
         * check for null before unboxing.
         */
        @SerializedName("type")
        public Integer type;
        @SerializedName("status")
        public Integer status;
    }

    public class Data {
        @SerializedName("id_feedback")
        public String idFeedback;
        @SerializedName("id_siswa")
        public String idSiswa;
        /**
         * Typed Object, so Gson picks the runtime type from the JSON: a string stays String, a
         * number becomes Double, null stays null and an object becomes a map.
         */
        @SerializedName("id_pegawai")
        public Object idPegawai;
        @SerializedName("waktu")
        public String waktu;
        @SerializedName("pesan")
        public String pesan;
        @SerializedName("ke_admin")
        public String keAdmin;
        @SerializedName("dari")
        public String dari;
        @SerializedName("baca")
        public String baca;
        @SerializedName("unix")
        public String unix;
        @SerializedName("group_feedback")
        public String groupFeedback;
        /**
         * Null when files is absent; an empty array gives an empty list.
         */
        @SerializedName("files")
        public List<File> files = null;
    }
}
