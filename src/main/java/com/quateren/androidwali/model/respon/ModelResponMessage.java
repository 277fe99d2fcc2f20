package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Message thread. Each entry may carry attached files.
 */
public class ModelResponMessage {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class File {
        @c("title")
        public String title;
        @c("url")
        public String url;
        /**
         * Integer codes with no meaning defined in this class. Both may be null.
         */
        @c("type")
        public Integer type;
        @c("status")
        public Integer status;
    }

    public class Data {
        @c("id_feedback")
        public String idFeedback;
        @c("id_siswa")
        public String idSiswa;
        /**
         * Declared as Object, so the runtime type is not fixed. Cast only after an instanceof
         * check.
         */
        @c("id_pegawai")
        public Object idPegawai;
        @c("waktu")
        public String waktu;
        @c("pesan")
        public String pesan;
        @c("ke_admin")
        public String keAdmin;
        @c("dari")
        public String dari;
        @c("baca")
        public String baca;
        @c("unix")
        public String unix;
        @c("group_feedback")
        public String groupFeedback;
        /**
         * Can be null when a message has no files.
         */
        @c("files")
        public List<File> files = null;
    }
}
