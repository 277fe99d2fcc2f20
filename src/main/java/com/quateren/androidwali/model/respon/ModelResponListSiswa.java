/*
 * Binds a reply whose data array lists id_siswa, nama and nama_wali strings through Gson's
 * @SerializedName mapping.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponListSiswa {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    /**
     * Left null when the data key is absent or JSON null.
     */
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_siswa")
        public String idSiswa;
        @SerializedName("nama")
        public String nama;
        @SerializedName("nama_wali")
        public String namaWali;
    }
}
