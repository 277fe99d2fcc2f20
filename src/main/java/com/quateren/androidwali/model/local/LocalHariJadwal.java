/*
 * Stores days grouped by idBulan and idMinggu in an ActiveAndroid table, each with hari, a tanggal
 * string and a selected marker. Queries read a month, one week of a month, one row per week, or
 * the row for a date. editAktif sets every "ok" marker in the table to "not", and setAktifkan sets
 * "ok" on the rows for one date; calling them in that order leaves only that date's rows marked.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.List;

@Table(name = "LocalHariJadwal")
public class LocalHariJadwal extends Model {

    @Column(name = "idBulan")
    private String idBulan;

    @Column(name = "idMinggu")
    private String idMinggu;

    @Column(name = "hari")
    private String hari;

    @Column(name = "tanggal")
    private String tanggal;

    @Column(name = "selected")
    private String selected;

    public LocalHariJadwal(){

    }

    public String getHari() {
        return hari;
    }

    public String getIdBulan() {
        return idBulan;
    }

    public String getIdMinggu() {
        return idMinggu;
    }

    public String getTanggal(){
        return  tanggal;
    }

    /**
     * Returns the marker text as stored, which is "ok" or "not" when written by setAktifkan or
     * editAktif.
     */
    public String isSelected() {
        return selected;
    }

    public LocalHariJadwal(String idBulan,String idMinggu,String hari,String tanggal,String selected){
        this.idBulan = idBulan;
        this.idMinggu = idMinggu;
        this.hari = hari;
        this.tanggal = tanggal;
        this.selected = selected;

    }

    /**
     * Both conditions are combined with AND, so only the rows of that week within that month are
     * returned.
     */
    public static List<LocalHariJadwal> getListHariMingguan(String idBulan, String idMinggu){
        return new Select().from(LocalHariJadwal.class)
                .where("idBulan =? ",idBulan)
                .where("idMinggu =? ",idMinggu)
                .execute();
    }

    public static List<LocalHariJadwal> getAllDataHari(String IdBulan){
        return new Select().from(LocalHariJadwal.class)
                .where("idBulan =?",IdBulan)
                .execute();
    }


    /**
     * GROUP BY idMinggu yields one row per distinct week id in the month, and SQLite chooses which
     * day of each week is returned; the list is typed as Model, so callers must cast its items.
     */
    public static List<Model> getListHariTanpaMingguan(String idBulan){
        return new Select().from(LocalHariJadwal.class)
                .where("idBulan =? ",idBulan)
                .groupBy("idMinggu")
                .execute();
    }

    /**
     * Returns the first row for that exact date string, or null.
     */
    public static LocalHariJadwal getListHariMingguanbyTanggal(String tanggal){
        return new Select().from(LocalHariJadwal.class)
                .where("tanggal =? ",tanggal)
                .executeSingle();
    }

    public static List<LocalHariJadwal> getListHariTanpaMingguanNonGroup(String idBulan){
        return new Select().from(LocalHariJadwal.class)
                .where("idBulan =? ",idBulan)
                .execute();
    }

    public static int getMaxminggu(String idBulan){
        return new Select().from(LocalHariJadwal.class)
                .where("idBulan =? ",idBulan)
                .groupBy("idMinggu")
                .count();
    }

    public static int getSelected(String idBulan, String idMinggu){
        new Select().from(LocalHariJadwal.class)
                .where("idBulan =? ",idBulan)
                .where("idMinggu =? ",idMinggu)
                .where("selected =?","ok")
                .executeSingle();
        return 0;
    }
    public static void setAktifkan(String tanggal){
        new Update(LocalHariJadwal.class)
                .set("selected =? ","ok")
                .where("tanggal =?",tanggal)
                .execute();
    }

    public static void editAktif(){
        new Update(LocalHariJadwal.class)
                .set("selected =? ","not")
                .where("selected =? ","ok")
                .execute();
    }


    /**
     * Changes only the in-memory value; setAktifkan and editAktif update the table directly
     * instead.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }
    public static void deleteAllHariJadwal(){
        new Delete().from(LocalHariJadwal.class)
                .execute();
    }

}
