/*
 * Binds a reply whose data array lists records of id_siswa, nama_wali, foto, nama, waktu, unix,
 * unread and pesan, each one a string.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponChatlistdariSiswa {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_siswa")
        public String idSiswa;
        @SerializedName("nama_wali")
        public String namaWali;
        @SerializedName("foto")
        public String foto;
        @SerializedName("nama")
        public String nama;
        @SerializedName("waktu")
        public String waktu;
        /**
         * unix and unread stay text, and sorting unix values as strings misorders values of
         * different lengths, for example "999" after "1000", so parse them before comparing or
         * counting.
         */
        @SerializedName("unix")
        public String unix;
        @SerializedName("unread")
        public String unread;
        @SerializedName("pesan")
        public String pesan;
    }
}
