/*
 * Binds a Gson-parsed reply whose data array holds records with nama, id_biaya_lain, jumlah,
 * jumlah2, keterangan and sisa, all kept as strings.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelREsponBiayaLain {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    /**
     * Non-static inner class, so building one by hand needs an enclosing instance, as in outer.new
     * Data().
     */
    public class Data {
        @SerializedName("nama")
        public String nama;
        @SerializedName("id_biaya_lain")
        public String idBiayaLain;
        /**
         * jumlah, jumlah2 and sisa stay text, so any arithmetic needs parsing first; a JSON null
         * or an absent key leaves the field null.
         */
        @SerializedName("jumlah")
        public String jumlah;
        @SerializedName("jumlah2")
        public String jumlah2;
        @SerializedName("keterangan")
        public String keterangan;
        @SerializedName("sisa")
        public String sisa;
    }
}
