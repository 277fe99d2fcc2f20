package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Grades per student. Every score is a String and needs parsing before arithmetic.
 */
public class ModelResponNilai {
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
        @c("uts")
        public String uts;
        @c("uas")
        public String uas;
        @c("nilai_akhir")
        public String nilaiAkhir;
    }
}
