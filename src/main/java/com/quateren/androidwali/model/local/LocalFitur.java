/*
 * Caches entries keyed by tipe in an ActiveAndroid table, each with a judul and a jumlah kept as
 * text. The list can be read whole, searched by tipe or cleared.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LocalFitur")
public class LocalFitur  extends Model {

    @Column(name = "tipe")
    private String tipe;
    @Column(name = "judul")
    private String judul;
    @Column(name = "jumlah")
    private String jumlah;

    public LocalFitur(){

    }

    public LocalFitur(String tipe, String judul,
                      String jumlah){
        this.tipe = tipe;
        this.judul = judul;
        this.jumlah = jumlah;
    }

    public String getJudul(){
        return judul;
    }

    public String getJumlah(){
        return jumlah;
    }

    public String getTipe(){
        return tipe;
    }

    public static List<LocalFitur> getAllFitur(){
        return new Select().from(LocalFitur.class)
                .execute();
    }

    public static void deleteAllFitur(){
        new Delete().from(LocalFitur.class)
                .execute();
    }

    /**
     * Returns the first row whose tipe equals the argument, or null; when tipe repeats, the later
     * rows cannot be reached through this method.
     */
    public static LocalFitur carifitur(String type){
        return new Select().from(LocalFitur.class).where("tipe =?",type)
                .executeSingle();
    }
}
