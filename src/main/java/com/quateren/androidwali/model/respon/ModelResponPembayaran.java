/*
 * Binds a reply whose data array holds records of id_siswa, nis, nama, kelas and foto strings plus
 * a jum_tagihan count.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponPembayaran {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_siswa")
        public String idSiswa;
        @SerializedName("nis")
        public String nis;
        @SerializedName("nama")
        public String nama;
        @SerializedName("kelas")
        public String kelas;
        @SerializedName("foto")
        public String foto;
        /**
         * Integer, unlike the string fields, so a value such as 1.5 fails the whole parse, while
         * null leaves the field null.
         */
        @SerializedName("jum_tagihan")
        public Integer jumTagihan;
    }
}
