/*
 * Binds a reply whose data array holds records of id_pengumuman, judul, isi, waktu, waktu2 and
 * lampiran strings, the same keys ModelResponPengumumanDetail reads.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponDetailPengumuman {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    /**
     * Typed as a list even for a single record, so that record sits at index 0; a null or empty
     * list has none.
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
        @SerializedName("waktu2")
        public String waktu2;
        @SerializedName("lampiran")
        public String lampiran;
    }
}
