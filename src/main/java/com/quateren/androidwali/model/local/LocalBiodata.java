/*
 * Caches a single profile record in an ActiveAndroid table: identity numbers, contact details,
 * level, photos and a school name. getBiodata reads back the first row. Clearing the table with
 * deleteAllBiodata before saving a new record keeps getBiodata returning that record; otherwise an
 * older row may come first.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

@Table(name = "LocalBiodata ")
public class LocalBiodata extends Model {
    /**
     * Several Java fields differ from their column names, such as noTelp stored as no_telp and
     * jenisKelamin as jenis_kelamin, and any raw where clause must use the column names.
     */
    @Column(name = "userId")
    private String userId;
    @Column(name = "nama")
    private String nama;
    @Column(name = "nip")
    private String nip;
    @Column(name = "nuptk")
    private String nuptk;
    @Column(name = "no_telp")
    private String noTelp;
    @Column(name = "jenis_kelamin")
    private String jenisKelamin;
    @Column(name = "level")
    private String level;
    @Column(name = "foto")
    private String foto;
    @Column(name = "email")
    private String email;
    @Column(name = "fotoSekolah")
    private String fotoSekolah;
    @Column(name = "namaSekolah")
    private String namaSekolah;

    /**
     * ActiveAndroid needs this constructor to create objects for rows read from the table.
     */
    public LocalBiodata(){

    }

    public LocalBiodata(String userId, String nama,
                        String nip, String nuptk, String noTelp, String jenisKelamin, String level,
                        String foto, String email, String fotoSekolah, String namaSekolah) {
        this.userId = userId;
        this.nama = nama;
        this.nip = nip;
        this.nuptk = nuptk;
        this.noTelp = noTelp;
        this.jenisKelamin = jenisKelamin;
        this.level = level;
        this.foto = foto;
        this.email = email;
        this.fotoSekolah = fotoSekolah;
        this.namaSekolah = namaSekolah;
    }

    public String getEmail() {
        return email;
    }

    public String getFoto() {
        return foto;
    }

    public String getFotoSekolah() {
        return fotoSekolah;
    }

    public String getJenisKelamin() {
        return jenisKelamin;
    }

    public String getLevel() {
        return level;
    }

    public String getNama() {
        return nama;
    }

    public String getNamaSekolah() {
        return namaSekolah;
    }

    public String getNip() {
        return nip;
    }

    public String getNoTelp() {
        return noTelp;
    }

    public String getNuptk() {
        return nuptk;
    }

    public String getUserId() {
        return userId;
    }

    //untuk get biodata
    public static LocalBiodata getBiodata(){
        // executeSingle limits the query to one row and returns null when the table is empty, so
        // callers must handle null before the first save.
        return new Select().from(LocalBiodata.class).executeSingle();
    }

    public static void deleteAllBiodata(){
        new Delete().from(LocalBiodata.class).execute();
    }


}
