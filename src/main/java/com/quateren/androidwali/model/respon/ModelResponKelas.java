/*
 * Binds a reply whose data array lists id_kelas and nama string pairs, keyed through
 * @SerializedName.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponKelas {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    /**
     * Holds the rows in reply order; an empty JSON array gives an empty list, not null.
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
