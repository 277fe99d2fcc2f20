/*
 * Caches a single summary of hadir, sakit and izin counts, stored as text, in an ActiveAndroid
 * table. getHomePresensi reads the first row or null, so clearing with deleteAllHomePresens before
 * saving new figures keeps that read returning them.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

@Table(name = "LocalHomePresensi")
public class LocalHomePresensi extends Model {

    @Column(name = "hadir")
    private String hadir;

    @Column(name = "sakit")
    private String sakit;

    @Column(name = "izin")
    private String izin;

    public LocalHomePresensi(){

    }

    /**
     * Values are kept exactly as given, and any numeric parsing is left to the caller.
     */
    public LocalHomePresensi(String hadir,String sakit,String izin){
        this.hadir = hadir;
        this.sakit = sakit;
        this.izin = izin;
    }

    public String getHadir() {
        return hadir;
    }

    public String getIzin() {
        return izin;
    }

    public String getSakit() {
        return sakit;
    }

    public static LocalHomePresensi getHomePresensi(){
        return new Select().from(LocalHomePresensi.class).executeSingle();
    }


    public static void deleteAllHomePresens(){
        new Delete().from(LocalHomePresensi.class).execute();
    }
}
