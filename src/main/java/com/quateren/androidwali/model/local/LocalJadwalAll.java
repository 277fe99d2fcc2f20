/*
 * Caches one schedule string per date in a local ActiveAndroid table. A row is built with its date
 * and text, read back by date, and removed either per date or all at once. getJadwalHari takes
 * only the first match, so each date should hold at most one row, which deleting that date's rows
 * before a save keeps true.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

@Table(name = "LocalJadwalAll")
public class LocalJadwalAll extends Model {

    @Column(name = "tanggal")
    String tanggal;

    @Column(name = "localJadwal")
    String localJadwal;


    public LocalJadwalAll(String tanggal, String localJadwal) {
        this.tanggal = tanggal;
        this.localJadwal = localJadwal;
    }

    /**
     * ActiveAndroid calls this no-argument constructor to build instances from query results.
     */
    public LocalJadwalAll() {
        super();
    }

    public static LocalJadwalAll getJadwalHari(String tgl){
        return new Select().
                from(LocalJadwalAll.class).
                where("tanggal=?",tgl).executeSingle();
    }

    public static void deleteJadwalAll(){
        new Delete().
                from(LocalJadwalAll.class).
                execute();
    }

    /**
     * Removing a date's rows before saving a new one keeps getJadwalHari from seeing duplicates.
     */
    public static void deleteJadwalHari(String tgl){
        new Delete().
                from(LocalJadwalAll.class).
                where("tanggal=?",tgl).
                execute();
    }

    public String getLocalJadwalList() {
        return localJadwal;
    }

    public String getTanggal() {
        return tanggal;
    }



}
