package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Chat list entries as seen from students, one per conversation.
 */
public class ModelResponChatlistdariSiswa {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("id_siswa")
        public String idSiswa;
        @c("nama_wali")
        public String namaWali;
        @c("foto")
        public String foto;
        @c("nama")
        public String nama;
        @c("waktu")
        public String waktu;
        /**
         * Timestamp kept as a String. Parse it before sorting, since text order differs from
         * numeric order for unequal lengths.
         */
        @c("unix")
        public String unix;
        /**
         * Unread count held as text. Parse it before comparing with zero.
         */
        @c("unread")
        public String unread;
        @c("pesan")
        public String pesan;
    }
}
