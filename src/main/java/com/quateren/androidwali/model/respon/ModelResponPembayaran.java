package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Payment overview per student.
 */
public class ModelResponPembayaran {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_siswa")
        public String idSiswa;
        @c("nis")
        public String nis;
        @c("nama")
        public String nama;
        @c("kelas")
        public String kelas;
        @c("foto")
        public String foto;
        /**
         * Boxed Integer that may be null. The other fields here are all strings.
         */
        @c("jum_tagihan")
        public Integer jumTagihan;
    }
}
