/*
 * Binds a reply whose data array lists id_mapel_kalender, nama_mapel and singkatan strings.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponMataPelajaran {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_mapel_kalender")
        public String idMapelKalender;
        /**
         * This field keeps its snake_case name, while ResponMatpelperTanggal names the same key
         * namaMapel, so code reading it must use this spelling.
         */
        @SerializedName("nama_mapel")
        public String nama_mapel;
        @SerializedName("singkatan")
        public String singkatan;
    }
}
