/*
 * Binds a reply whose data array lists id_pengumuman, judul, isi and waktu strings, which are
 * ModelResponDetailPengumuman's record keys without waktu2 and lampiran.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponListPengumuman {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    /**
     * Null when the data key is absent.
     */
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_pengumuman")
        public String idPengumuman;
        @SerializedName("judul")
        public String judul;
        @SerializedName("isi")
        public String isi;
        @SerializedName("waktu")
        public String waktu;
    }
}
