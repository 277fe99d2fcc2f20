package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Same fields as ModelResponDetailPengumuman, but a distinct type. Objects of one cannot be
 * assigned to the other.
 */
public class ModelResponPengumumanDetail {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_pengumuman")
        public String idPengumuman;
        @c("judul")
        public String judul;
        @c("isi")
        public String isi;
        @c("waktu")
        public String waktu;
        @c("waktu2")
        public String waktu2;
        @c("lampiran")
        public String lampiran;
    }
}
