/*
 * Stores per-student status rows in an ActiveAndroid table, each tagged with a tanggal string so
 * several days can sit side by side. Rows come from the seven-argument constructor and
 * Model.save(). The static queries then read one day's rows, find a single row by presence id or
 * by student id within a day, or delete one day or the whole table.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LocalAbsensiMapel")
public class LocalAbsensiMapel extends Model {

    @Column(name = "nis")
    private String nis;
    @Column(name = "nama")
    private String nama;
    @Column(name = "status")
    private String status;
    @Column(name = "id_presensi_mapel")
    private String id_presensi_mapel;
    @Column(name = "idSiswa")
    private String idSiswa;
    @Column(name = "foto")
    private String foto;
    @Column(name = "tanggal")
    public String tanggal;

    /**
     * ActiveAndroid builds rows loaded from the table through this no-argument constructor, so it
     * has to stay.
     */
    public LocalAbsensiMapel(){

    }
    public LocalAbsensiMapel(String nis, String nama,
                             String status, String id_presensi_mapel, String idSiswa,String foto,String tanggal) {
        this.nis = nis;
        this.nama = nama;
        this.status = status;
        this.id_presensi_mapel = id_presensi_mapel;
        this.idSiswa = idSiswa;
        this.foto = foto;
        this.tanggal = tanggal;
    }

    public String getFoto() {
        return foto;
    }

    public String getIdSiswa() {
        return idSiswa;
    }

    public String getId_presensi_mapel() {
        return id_presensi_mapel;
    }

    public String getNama() {
        return nama;
    }

    public String getNis() {
        return nis;
    }

    public String getStatus() {
        return status;
    }

    //untuk get all
    public static List<LocalAbsensiMapel> getAllAbsensiMapel(String tanggal){
        // Returns every row for that exact date string, or an empty list.
        return new Select().from(LocalAbsensiMapel.class).where("tanggal = ?",tanggal)
                .execute();
    }

    /**
     * ActiveAndroid joins the two where clauses with AND, so a row must match both the id and the
     * date; executeSingle yields the first match or null.
     */
    public static LocalAbsensiMapel findIdPresensi(String idPresensi, String tanggal){
        return new Select().from(LocalAbsensiMapel.class).where("id_presensi_mapel =?",idPresensi)
                .where("tanggal = ?",tanggal)
                .executeSingle();
    }

    public static void deleteAllLocalAbsensiMapel(){
        new Delete().from(LocalAbsensiMapel.class)
                .execute();
    }

    /**
     * Clears only the given date and leaves other days' rows in place.
     */
    public static void deleteAllAbsenTanggal(String tanggal){
        new Delete().from(LocalAbsensiMapel.class).where("tanggal = ?",tanggal)
                .execute();
    }

    /**
     * Uses the same AND filtering as findIdPresensi but keys on idSiswa; returns null when that
     * student has no row for the date.
     */
    public static LocalAbsensiMapel findByselected(String idSiswa, String tanggal){
        return new Select().from(LocalAbsensiMapel.class).where("idSiswa =?",idSiswa)
                .where("tanggal = ?",tanggal)
                .executeSingle();
    }

    public String getTanggal(){
        return  tanggal;
    }
}
