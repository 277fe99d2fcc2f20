package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Profile reply. The data is a list even though it describes one account, so callers pick an
 * element.
 */
public class ModelResponBioData {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    /**
     * Nested school details. The sekolah reference in Data may be null if nothing was filled in.
     */
    public class Sekolah {
        @c("nama_sekolah")
        public String namaSekolah;
        @c("logo_sekolah")
        public String logoSekolah;
    }

    public class Data {
        @c("id")
        public String id;
        @c("level")
        public String level;
        @c("nama")
        public String nama;
        @c("nip")
        public String nip;
        @c("nuptk")
        public String nuptk;
        @c("jenis_kelamin")
        public String jenisKelamin;
        @c("no_telp")
        public String noTelp;
        @c("email")
        public String email;
        /**
         * Object rather than a string. Check it for null before reading namaSekolah or
         * logoSekolah.
         */
        @c("sekolah")
        public Sekolah sekolah;
        @c("foto")
        public String foto;
    }
}
