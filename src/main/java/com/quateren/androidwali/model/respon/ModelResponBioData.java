/*
 * Binds a reply whose data array holds profile records, each nesting a Sekolah object under the
 * sekolah key, so Gson builds two levels from one JSON entry. Every value is a string, including
 * identifiers such as nip and nuptk.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponBioData {
    /**
     * Boxed Boolean: a reply without the error key leaves it null, and an unboxing test such as if
     * (error) then throws NullPointerException.
     */
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    /**
     * Filled from the object under a record's sekolah key; when that key is absent or null,
     * Data.sekolah stays null, so reading namaSekolah through it needs a null check.
     */
    public class Sekolah {
        @SerializedName("nama_sekolah")
        public String namaSekolah;
        @SerializedName("logo_sekolah")
        public String logoSekolah;
    }

    public class Data {
        @SerializedName("id")
        public String id;
        @SerializedName("level")
        public String level;
        @SerializedName("nama")
        public String nama;
        @SerializedName("nip")
        public String nip;
        @SerializedName("nuptk")
        public String nuptk;
        @SerializedName("jenis_kelamin")
        public String jenisKelamin;
        @SerializedName("no_telp")
        public String noTelp;
        @SerializedName("email")
        public String email;
        @SerializedName("sekolah")
        public Sekolah sekolah;
        @SerializedName("foto")
        public String foto;
    }
}
