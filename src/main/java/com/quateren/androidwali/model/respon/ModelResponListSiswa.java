package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Student list with each student's guardian name.
 */
public class ModelResponListSiswa {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_siswa")
        public String idSiswa;
        @c("nama")
        public String nama;
        @c("nama_wali")
        public String namaWali;
    }
}
