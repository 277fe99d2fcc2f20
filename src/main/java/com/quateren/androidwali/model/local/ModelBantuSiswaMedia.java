/*
 * Holds one student's submission for a learning-media task together with task details such as
 * title, deadline date and time, subject, class and teacher names. There are no setters, so values
 * are fixed at construction, and every one of the nineteen fields is a String with a matching
 * getter.
 */
package com.quateren.androidwali.model.local;

public class ModelBantuSiswaMedia {

    private String idMediaPembelajaranSiswa;
    private String idMediaPembelajaran;
    private String idSiswa;
    private String fileTugas;
    /**
     * Grade kept as text; an empty or non-numeric value has to be handled before parsing it as a
     * number.
     */
    private String nilaiMedia;
    /**
     * The status fields are raw text, so tests against them must compare strings with equals.
     */
    private String statusKirimGuru;
    private String statusKirimSiswa;
    private String statusRevisi;
    private String fileRevisi;
    private String keterangan;
    /**
     * Submission time as text; sorting by it as a string is chronological only for a fixed-width
     * format.
     */
    private String dateAdd;
    private String judul;
    private String tanggalPengumpulan;
    private String waktuPengumpulan;
    private String kategori;
    private String namaKelas;
    private String namaMapel;
    private String namaPegawai;
    private String nama;

    /**
     * Nineteen String parameters in field order; a mismatched argument compiles and lands in the
     * wrong field, for example judul passed where keterangan is expected.
     */
    public ModelBantuSiswaMedia(String idMediaPembelajaranSiswa, String idMediaPembelajaran, String idSiswa, String fileTugas, String nilaiMedia, String statusKirimGuru, String statusKirimSiswa, String statusRevisi, String fileRevisi, String keterangan, String dateAdd, String judul, String tanggalPengumpulan, String waktuPengumpulan, String kategori, String namaKelas, String namaMapel, String namaPegawai, String nama) {
        this.idMediaPembelajaranSiswa = idMediaPembelajaranSiswa;
        this.idMediaPembelajaran = idMediaPembelajaran;
        this.idSiswa = idSiswa;
        this.fileTugas = fileTugas;
        this.nilaiMedia = nilaiMedia;
        this.statusKirimGuru = statusKirimGuru;
        this.statusKirimSiswa = statusKirimSiswa;
        this.statusRevisi = statusRevisi;
        this.fileRevisi = fileRevisi;
        this.keterangan = keterangan;
        this.dateAdd = dateAdd;
        this.judul = judul;
        this.tanggalPengumpulan = tanggalPengumpulan;
        this.waktuPengumpulan = waktuPengumpulan;
        this.kategori = kategori;
        this.namaKelas = namaKelas;
        this.namaMapel = namaMapel;
        this.namaPegawai = namaPegawai;
        this.nama = nama;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public String getFileRevisi() {
        return fileRevisi;
    }

    public String getFileTugas() {
        return fileTugas;
    }

    public String getIdMediaPembelajaran() {
        return idMediaPembelajaran;
    }

    public String getIdMediaPembelajaranSiswa() {
        return idMediaPembelajaranSiswa;
    }

    public String getIdSiswa() {
        return idSiswa;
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

    public String getNama() {
        return nama;
    }

    public String getNamaKelas() {
        return namaKelas;
    }

    public String getNamaMapel() {
        return namaMapel;
    }

    public String getNamaPegawai() {
        return namaPegawai;
    }

    public String getNilaiMedia() {
        return nilaiMedia;
    }

    public String getStatusKirimGuru() {
        return statusKirimGuru;
    }

    public String getStatusKirimSiswa() {
        return statusKirimSiswa;
    }

    public String getStatusRevisi() {
        return statusRevisi;
    }

    public String getTanggalPengumpulan() {
        return tanggalPengumpulan;
    }

    public String getWaktuPengumpulan() {
        return waktuPengumpulan;
    }
}
