/*
 * Keeps attendance counts per date in an ActiveAndroid table, with total and the masuk, sakit and
 * izin counts as integer columns. Rows are found and deleted by their tanggal string, and the
 * setters change counts only in memory until save() stores them. The column definitions do not
 * make tanggal unique, so a lookup by date returns the first row for it.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LocalPresensiMingguan")
public class LocalPresensiMingguan extends Model{

    @Column(name = "tanggal")
    public String tanggal;

    @Column(name = "total")
    public Integer total;

    @Column(name = "masuk")
    public Integer masuk;

    @Column(name = "sakit")
    public Integer sakit;

    @Column(name = "izin")
    public Integer izin;

    @Column(name = "hari")
    public String hari;

    public LocalPresensiMingguan() {
    }

    public LocalPresensiMingguan(String tanggal, Integer total, Integer masuk, Integer sakit, Integer izin, String hari) {
        this.tanggal = tanggal;
        this.total = total;
        this.masuk = masuk;
        this.sakit = sakit;
        this.izin = izin;
        this.hari = hari;
    }

    public static void deleteAllPresensMingguan(){
        new Delete().from(LocalPresensiMingguan.class).execute();
    }

    public static void deletePresensiMingguanbyTanggal(String tanggal){
        // Removes every row with that exact tanggal, not only the first.
        new Delete().from(LocalPresensiMingguan.class).where("tanggal = ?", tanggal).execute();
    }

    public static List<LocalPresensiMingguan> getAllPresensiMingguan(){
        return new Select().from(LocalPresensiMingguan.class).execute();
    }

    public static LocalPresensiMingguan getPresensiMingguanByTanggal(String tanggal){
        // Returns null when no row has the date; the match is on the exact string, so a
        // differently formatted date finds nothing.
        return new Select().from(LocalPresensiMingguan.class).where("tanggal = ?", tanggal).executeSingle();
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setIzin(Integer izin) {
        this.izin = izin;
    }

    public void setMasuk(Integer masuk) {
        this.masuk = masuk;
    }

    public void setSakit(Integer sakit) {
        this.sakit = sakit;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
