/*
 * Binds a reply whose data array lists id_sub_terkait, nama_mapel, nama_guru and nama_kelas
 * strings.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponPilihMapel {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        /**
         * Read from the same key that ResponMediaList reads into idSubTerkait, so values from the
         * two replies can be matched as strings.
         */
        @SerializedName("id_sub_terkait")
        public String idSubTerkait;
        @SerializedName("nama_mapel")
        public String namaMapel;
        @SerializedName("nama_guru")
        public String namaGuru;
        @SerializedName("nama_kelas")
        public String namaKelas;
    }
}
