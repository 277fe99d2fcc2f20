/*
 * Holds one status row per student in an ActiveAndroid table that has no date column, so rows
 * saved on different days cannot be told apart. Rows are found by id_siswa, changed with
 * setPresensi and dropped all at once with deleteAllAbsensiHarian.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LocalAbsesnsiHari")
public class LocalAbsesnsiHari extends Model {
    @Column(name = "id_siswa")
    public String id_siswa;
    @Column(name = "nama")
    public String nama;
    @Column(name = "foto")
    public String foto;
    @Column(name = "presensi")
    public String presensi;

    public LocalAbsesnsiHari(){

    }
    public LocalAbsesnsiHari(String id_siswa, String nama,
                             String foto, String presensi) {
        this.id_siswa = id_siswa;
        this.nama = nama;
        this.foto = foto;
        this.presensi = presensi;
    }

    //untuk get all
    public static List<LocalAbsesnsiHari> getAllAbsensiHarian(){
        return new Select().from(LocalAbsesnsiHari.class)
                .execute();

    }

    public static void deleteAllAbsensiHarian(){
        new Delete().from(LocalAbsesnsiHari.class)
                .execute();
    }

    /**
     * Returns the first row with that id_siswa, or null if none is cached.
     */
    public static LocalAbsesnsiHari findByselected(String idSiswa){
        return new Select().from(LocalAbsesnsiHari.class).where("id_siswa =?", idSiswa)
                .executeSingle();
    }

    /**
     * Changes only the object in memory; the row is not updated until save() is called on it.
     */
    public void setPresensi(String presensi) {
        this.presensi = presensi;
    }
}
