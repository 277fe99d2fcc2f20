/*
 * Binds a reply whose data array lists records of id_siswa, nama, presensi and foto strings, which
 * Gson fills through the @SerializedName keys.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponAbsensiHarian {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        /**
         * These fields keep the snake_case of their keys; the annotation, not the field name,
         * decides which key fills each one.
         */
        @SerializedName("id_siswa")
        public String id_siswa;
        @SerializedName("nama")
        public String nama;
        @SerializedName("presensi")
        public String presensi;
        @SerializedName("foto")
        public String foto;
    }
}
