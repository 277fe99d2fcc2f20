/*
 * Binds a reply whose data array lists records with the same keys as ResponPresensiMapel plus a
 * foto string.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponSiswaPerMatpel {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_presensi_mapel")
        public Object idPresensiMapel;
        @SerializedName("id_siswa")
        public String idSiswa;
        @SerializedName("foto")
        public String foto;
        @SerializedName("nis")
        public String nis;
        @SerializedName("nama")
        public String nama;
        /**
         * Object-typed: JSON null stays null, a string stays String and a number arrives as
         * Double, so test with instanceof before casting.
         */
        @SerializedName("status")
        public Object status;
    }
}
