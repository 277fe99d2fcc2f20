/*
 * Binds a reply whose data key is one object, not an array, holding a siswa list and a kelas list.
 * Gson builds Data from that object, then one Siswa or Kelas entry for each item of its arrays.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponKepadaPengumuman {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    /**
     * A single object; if the server sends an array here, Gson throws JsonSyntaxException instead
     * of parsing.
     */
    @SerializedName("data")
    public Data data;

    public class Siswa {
        @SerializedName("id_siswa")
        public String idSiswa;
        @SerializedName("nis")
        public String nis;
        @SerializedName("nama")
        public String nama;
        @SerializedName("kelas")
        public String kelas;
    }

    public class Kelas {
        @SerializedName("id_kelas")
        public String idKelas;
        @SerializedName("nama")
        public String nama;
    }

    public class Data {
        /**
         * Each list stays null when its own key is absent, regardless of the other list.
         */
        @SerializedName("siswa")
        public List<Siswa> siswa = null;
        @SerializedName("kelas")
        public List<Kelas> kelas = null;
    }
}
