/*
 * Pairs a keterangan string with an isi string in memory only; it does not extend Model, so
 * nothing is persisted.
 */
package com.quateren.androidwali.model.local;

public class LocalBio {
    private String keterangan;
    private String isi;

    public LocalBio(){

    }
    public LocalBio(String keterangan, String isi) {
        this.keterangan = keterangan;
        this.isi = isi;
    }

    public String getIsi() {
        return isi;
    }

    public String getKeterangan() {
        return keterangan;
    }

}
