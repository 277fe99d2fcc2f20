/*
 * Carries one record in memory: idjurnal, id_mapel, materi, metode, catatan, hari, jamke,
 * jam_pembelajaran, mapel, guru, kelas, student counts, tanggal and a list of foto strings. It
 * does not extend Model, so nothing is written to the database. Values are set once through the
 * constructor and read through getters; there are no setters.
 */
package com.quateren.androidwali.model.local;

import java.util.List;

public class LocalJadwal {
    private String idjurnal;
    private String id_mapel;
    private String materi;
    private String metode;
    private String catatan;
    private String hari;
    private String jamke;
    private String jam_pembelajaran;
    private String mapel;
    private String guru;
    private String kelas;
    private String total_siswa;

    /**
     * Leaves every field null, including the foto list.
     */
    public LocalJadwal(){

    }
    /**
     * siswa_hadir, like total_siswa, is a string, so comparing or summing the counts needs parsing
     * first.
     */
    private String siswa_hadir;
    private String tanggal;

    /**
     * foto is kept by reference, so later changes to the caller's list show through getFoto.
     */
    public LocalJadwal(String idjurnal, String id_mapel, String materi,
                       String metode, String catatan, String hari, String jamke, String jam_pembelajaran,
                       String mapel, String guru, String kelas, String total_siswa,
                       String siswa_hadir, String tanggal, List<String> foto) {
        this.idjurnal = idjurnal;
        this.id_mapel = id_mapel;
        this.materi = materi;
        this.metode = metode;
        this.catatan = catatan;
        this.hari = hari;
        this.jamke = jamke;
        this.jam_pembelajaran = jam_pembelajaran;
        this.mapel = mapel;
        this.guru = guru;
        this.kelas = kelas;
        this.total_siswa = total_siswa;
        this.siswa_hadir = siswa_hadir;
        this.tanggal = tanggal;
        this.foto = foto;
    }

    /**
     * Declared after the constructor, but Java field order does not affect the constructor's
     * assignment to it.
     */
    private List<String> foto;

    public String getCatatan() {
        return catatan;
    }

    public List<String> getFoto() {
        return foto;
    }

    public String getGuru() {
        return guru;
    }

    public String getHari() {
        return hari;
    }

    public String getId_mapel() {
        return id_mapel;
    }

    public String getIdjurnal() {
        return idjurnal;
    }

    public String getJam_pembelajaran() {
        return jam_pembelajaran;
    }

    public String getJamke() {
        return jamke;
    }

    public String getKelas() {
        return kelas;
    }

    public String getMapel() {
        return mapel;
    }

    public String getMateri() {
        return materi;
    }

    public String getMetode() {
        return metode;
    }

    public String getSiswa_hadir() {
        return siswa_hadir;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getTotal_siswa() {
        return total_siswa;
    }

}
