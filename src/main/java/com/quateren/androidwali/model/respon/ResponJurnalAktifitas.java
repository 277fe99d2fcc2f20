/*
 * Binds a reply whose data array lists records of id_jurnal_pegawai, tanggal, nama_kegiatan and
 * tempat_kegiatan, each a string.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponJurnalAktifitas {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    /**
     * Records keep the order of the JSON array, and an empty array gives an empty list.
     */
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("id_jurnal_pegawai")
        public String idJurnalPegawai;
        @SerializedName("tanggal")
        public String tanggal;
        @SerializedName("nama_kegiatan")
        public String namaKegiatan;
        @SerializedName("tempat_kegiatan")
        public String tempatKegiatan;
    }
}
