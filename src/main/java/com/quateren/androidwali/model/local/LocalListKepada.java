/*
 * Keeps a mixed local list of class rows (type 2) and student rows (type 3) that share a kelas
 * name, each with an integer selected flag. Selection is written per kelas through
 * setSelectedSiswa, and the find and count queries read it back across the whole table or within
 * one kelas. When findKelasAllSelectedCount equals findKelasAllCount for a kelas, every row in it
 * is selected.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.List;

@Table(name = "LocalListKepada")
public class LocalListKepada extends Model {
    @Column(name = "nama")
    private String nama;
    @Column(name = "kelas")
    private String kelas;
    @Column(name = "idKepada")
    private String idKepada;
    @Column(name = "type")
    private int type; // 2 = kelas, 3 = siswa
    @Column(name = "selected")
    private int selected; // 1 = terpilih
    @Column(name = "foto")
    private String foto;


    public LocalListKepada() {
        super();
    }

    public LocalListKepada(String nama, String kelas, String idKepada, int type, int selected, String foto) {
        super();
        this.nama = nama;
        this.kelas = kelas;
        this.idKepada = idKepada;
        this.type = type;
        this.selected = selected;
        this.foto = foto;
    }

    public static List<LocalListKepada> getAllListKepada() {
        return new Select().from(LocalListKepada.class).execute();
    }

    public static List<LocalListKepada> findKelas() {
        return new Select().from(LocalListKepada.class).where("type =?", 2).execute();
    }

    /**
     * Counts rows of both types in that kelas, so a kelas with one class row and 30 student rows
     * gives 31.
     */
    public static int findKelasAllCount(String kelas) {
        return new Select().from(LocalListKepada.class).where("kelas=?", kelas).execute().size();
    }

    /**
     * Any selected value other than 1, such as 0, is left out of this count.
     */
    public static int findKelasAllSelectedCount(String kelas) {
        return new Select().from(LocalListKepada.class).where("selected =?", 1).and("kelas=?", kelas).execute().size();
    }

    public static List<LocalListKepada> findSiswadiKelas(String namakelas) {
        return new Select().from(LocalListKepada.class).where("kelas =?", namakelas).and("type =?", 3).execute();
    }

    /**
     * Returns only the first selected row of that kelas, which may be the class row or a student
     * row, or null when none is selected.
     */
    public static LocalListKepada findSiswadiKelasActive(String namakelas) {
        return new Select().from(LocalListKepada.class).where("kelas =?", namakelas).and("selected =?", 1).executeSingle();
    }

    public static LocalListKepada findByNama(String nama) {
        return new Select().from(LocalListKepada.class).where("nama =?", nama).executeSingle();
    }

    /**
     * Takes the first selected row in the whole table regardless of type or kelas; findByaktifAll
     * returns them all when more than one is selected.
     */
    public static LocalListKepada findByaktif() {
        return new Select().from(LocalListKepada.class).where("selected =?", 1).executeSingle();
    }

    public static List<LocalListKepada> findByaktifAll() {
        return new Select().from(LocalListKepada.class).where("selected =?", 1).execute();
    }

    public static List<LocalListKepada> findByaktifAllSiswa() {
        return new Select().from(LocalListKepada.class).where("selected =?", 1).and("type =?", 3).execute();
    }

    public static List<LocalListKepada> findByaktifAllKelas() {
        return new Select().from(LocalListKepada.class).where("selected =?", 1).and("type =?", 2).execute();
    }


    /**
     * Writes bool to every row of the kelas in one update, class and student rows alike. It
     * changes stored rows only, not objects already loaded in memory.
     */
    public static void setSelectedSiswa(String kelas, int bool) {
        System.out.println("??? ke " + kelas + " bool" + bool);
        new Update(LocalListKepada.class).set("selected = ?", bool).
                where("kelas = ?", kelas).execute();
    }

    public static LocalListKepada getByIdKepada(String id, int type) {
        return new Select().from(LocalListKepada.class).where("idKepada = ?", id).where("type = ?", type).executeSingle();
    }

    /**
     * The keyword is wrapped in % on both sides, so it matches anywhere in nama or kelas, and any
     * % or _ inside the keyword also acts as a LIKE wildcard.
     */
    public static List<LocalListKepada> findinSearch(String keyword) {
        return new Select().from(LocalListKepada.class).
                where("nama LIKE?", "%" + keyword + "%").
                or("kelas LIKE?", "%" + keyword + "%").execute();
    }

    public static void deleteAllListKepada() {
        new Delete().from(LocalListKepada.class).execute();
    }


    public String getFoto() {
        return foto;
    }

    public String getIdKepada() {
        return idKepada;
    }

    public String getKelas() {
        return kelas;
    }

    public String getNama() {
        return nama;
    }

    public int getType() {
        return type;
    }

    public int isSelected() {
        return selected;
    }

    /**
     * Changes only this object; the stored selected flag stays as it was until save() is called.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

}
