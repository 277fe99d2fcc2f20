/*
 * Binds a reply whose data array lists id_mapel_kalender, nama_mapel and singkatan strings, the
 * same keys as ResponMataPelajaran but with camelCase field names.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponMatpelperTanggal {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    /**
     * Null when the data key is missing; Gson keeps the array order.
     */
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_mapel_kalender")
        public String idMapelKalender;
        @SerializedName("nama_mapel")
        public String namaMapel;
        @SerializedName("singkatan")
        public String singkatan;
    }
}
