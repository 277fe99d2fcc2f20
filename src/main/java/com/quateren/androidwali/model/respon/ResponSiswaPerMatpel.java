package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Like ResponPresensiMapel with an added foto field.
 */
public class ResponSiswaPerMatpel {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_presensi_mapel")
        public Object idPresensiMapel;
        @c("id_siswa")
        public String idSiswa;
        @c("foto")
        public String foto;
        @c("nis")
        public String nis;
        @c("nama")
        public String nama;
        /**
         * Runtime type not fixed. Check it with instanceof before casting.
         */
        @c("status")
        public Object status;
    }
}
