/*
 * Binds a reply whose data array holds id_pengumuman, judul, isi, waktu, waktu2 and lampiran
 * strings; these keys match ModelResponDetailPengumuman, so either class parses the same JSON.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponPengumumanDetail {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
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
        /**
         * Null when a record has no lampiran key, while an empty string is a separate case and
         * stays empty.
         */
        @SerializedName("lampiran")
        public String lampiran;
    }
}
