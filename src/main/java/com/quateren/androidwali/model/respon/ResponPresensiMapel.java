/*
 * Binds a reply whose data array lists id_siswa, nis and nama strings, with id_presensi_mapel and
 * status typed Object.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponPresensiMapel {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        /**
         * Object lets Gson accept a string, a number or null here; a number arrives as Double, so
         * 7 becomes 7.0 and toString gives "7.0", not "7".
         */
        @SerializedName("id_presensi_mapel")
        public Object idPresensiMapel;
        @SerializedName("id_siswa")
        public String idSiswa;
        @SerializedName("nis")
        public String nis;
        @SerializedName("nama")
        public String nama;
        @SerializedName("status")
        public Object status;
    }
}
