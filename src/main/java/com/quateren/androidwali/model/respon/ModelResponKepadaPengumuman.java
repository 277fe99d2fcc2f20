package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Recipient choices. Here data is a single object holding two lists, not a list itself.
 */
public class ModelResponKepadaPengumuman {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public Data data;

    public class Siswa {
        @c("id_siswa")
        public String idSiswa;
        @c("nis")
        public String nis;
        @c("nama")
        public String nama;
        @c("kelas")
        public String kelas;
    }

    public class Kelas {
        @c("id_kelas")
        public String idKelas;
        @c("nama")
        public String nama;
    }

    /**
     * Either list can be null independently. Check siswa and kelas separately.
     */
    public class Data {
        @c("siswa")
        public List<Siswa> siswa = null;
        @c("kelas")
        public List<Kelas> kelas = null;
    }
}
