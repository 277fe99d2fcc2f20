package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Summary rows for announcements. These have no waktu2 or lampiran fields, unlike the detail
 * replies.
 */
public class ModelResponListPengumuman {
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
    }
}
