package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Classes available for a given date.
 */
public class ResponKelasperTanggal {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_kelas")
        public String idKelas;
        @c("nama")
        public String nama;
    }
}
