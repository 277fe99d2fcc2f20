package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Subject choices linked by id_sub_terkait.
 */
public class ResponPilihMapel {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_sub_terkait")
        public String idSubTerkait;
        @c("nama_mapel")
        public String namaMapel;
        @c("nama_guru")
        public String namaGuru;
        @c("nama_kelas")
        public String namaKelas;
    }
}
