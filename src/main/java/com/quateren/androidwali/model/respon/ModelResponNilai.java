/*
 * Binds a reply whose data array holds records of id_siswa, nis, nama, kelas, uts, uas and
 * nilai_akhir, all as strings.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponNilai {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_siswa")
        public String idSiswa;
        @SerializedName("nis")
        public String nis;
        @SerializedName("nama")
        public String nama;
        @SerializedName("kelas")
        public String kelas;
        /**
         * uts, uas and nilai_akhir are text, so a value such as "85.5" needs Double.parseDouble
         * before arithmetic, and an empty string makes that parse throw NumberFormatException.
         */
        @SerializedName("uts")
        public String uts;
        @SerializedName("uas")
        public String uas;
        @SerializedName("nilai_akhir")
        public String nilaiAkhir;
    }
}
