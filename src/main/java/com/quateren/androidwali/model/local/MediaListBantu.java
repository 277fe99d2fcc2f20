/*
 * Carries one learning-media item as parsed from JSON: each field's SerializedName gives the
 * snake_case key Gson reads, and getters expose the values read-only. Every value, including the
 * dates and the totalSiswa and siswaUpload counts, is a String, so numbers must be parsed before
 * arithmetic.
 */
package com.quateren.androidwali.model.local;

import com.google.gson.annotations.SerializedName;

public class MediaListBantu {

    /**
     * Gson matches the JSON key in the annotation, not the Java field name, so renaming a field
     * leaves parsing unchanged but editing the annotation changes which key fills it.
     */
    @SerializedName("id_media_pembelajaran")
    String idMediaPembelajaran;
    @SerializedName("id_sub_terkait")
    private String idSubTerkait;
    @SerializedName("judul")
    private String judul;
    @SerializedName("tanggal")
    private String tanggal;
    @SerializedName("kategori")
    private String kategori;
    @SerializedName("tanggal_pengumpulan")
    private String tanggalPengumpulan;
    @SerializedName("waktu_pengumpulan")
    private String waktuPengumpulan;
    @SerializedName("keterangan")
    private String keterangan;
    @SerializedName("status_publish")
    private String statusPublish;
    @SerializedName("file")
    private String file;
    @SerializedName("nama_mapel")
    private String namaMapel;
    @SerializedName("nama_kelas")
    private String namaKelas;
    @SerializedName("nama_guru")
    private String namaGuru;
    /**
     * Both this and siswaUpload are text, so compare them only after parsing:
     * Integer.parseInt("12") < Integer.parseInt("30") holds, while string comparison would rank
     * "12" before "3".
     */
    @SerializedName("total_siswa")
    private String totalSiswa;
    @SerializedName("siswa_upload")
    private String siswaUpload;

    /**
     * All fifteen parameters are Strings in field order, so swapping two arguments compiles
     * without error and misplaces values; Gson fills instances without calling this constructor.
     */
    public MediaListBantu(String idMediaPembelajaran, String idSubTerkait, String judul, String tanggal, String kategori, String tanggalPengumpulan, String waktuPengumpulan, String keterangan, String statusPublish, String file, String namaMapel, String namaKelas, String namaGuru, String totalSiswa, String siswaUpload) {
        this.idMediaPembelajaran = idMediaPembelajaran;
        this.idSubTerkait = idSubTerkait;
        this.judul = judul;
        this.tanggal = tanggal;
        this.kategori = kategori;
        this.tanggalPengumpulan = tanggalPengumpulan;
        this.waktuPengumpulan = waktuPengumpulan;
        this.keterangan = keterangan;
        this.statusPublish = statusPublish;
        this.file = file;
        this.namaMapel = namaMapel;
        this.namaKelas = namaKelas;
        this.namaGuru = namaGuru;
        this.totalSiswa = totalSiswa;
        this.siswaUpload = siswaUpload;
    }

    public String getFile() {
        return file;
    }

    public String getIdMediaPembelajaran() {
        return idMediaPembelajaran;
    }

    public String getIdSubTerkait() {
        return idSubTerkait;
    }

    public String getJudul() {
        return judul;
    }

    public String getKategori() {
        return kategori;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getNamaGuru() {
        return namaGuru;
    }

    public String getNamaKelas() {
        return namaKelas;
    }

    public String getNamaMapel() {
        return namaMapel;
    }

    public String getSiswaUpload() {
        return siswaUpload;
    }

    public String getStatusPublish() {
        return statusPublish;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getTanggalPengumpulan() {
        return tanggalPengumpulan;
    }

    public String getTotalSiswa() {
        return totalSiswa;
    }

    public String getWaktuPengumpulan() {
        return waktuPengumpulan;
    }
}
