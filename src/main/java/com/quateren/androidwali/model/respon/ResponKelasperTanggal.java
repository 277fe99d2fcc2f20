/*
 * Binds a reply whose data array lists id_kelas and nama strings, the same key set as
 * ModelResponKelas.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponKelasperTanggal {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    /**
     * Null when the reply omits data.
     */
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_kelas")
        public String idKelas;
        @SerializedName("nama")
        public String nama;
    }
}
