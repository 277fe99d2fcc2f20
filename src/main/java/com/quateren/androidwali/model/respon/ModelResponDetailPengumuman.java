package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Announcement detail. The fields match ModelResponPengumumanDetail, and the two are separate,
 * unrelated types.
 */
public class ModelResponDetailPengumuman {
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
        /**
         * A second time value beside waktu. Both are plain strings with no format enforced here.
         */
        @c("waktu2")
        public String waktu2;
        /**
         * May be null or empty when there is no attachment. Check before using it as a path.
         */
        @c("lampiran")
        public String lampiran;
    }
}
