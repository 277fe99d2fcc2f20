/*
 * Keeps an ActiveAndroid table of days keyed by idBulan and idMinggu, separate from
 * LocalHariJadwal's, each with hari, a tanggal string and a selected marker. Reads cover a whole
 * month, one week, one row per week, a single date, or the marked day of a month. editAktif turns
 * every "ok" marker in the table to "not", and setAktifkan marks one date's rows "ok". Running
 * them in that order keeps getSelectedDay from picking up an older mark, because executeSingle
 * returns just one of several marked rows.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.List;

@Table(name = "LocalHariJurnal")
public class LocalHariJurnal extends Model {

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

    public LocalHariJurnal(){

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
     * Returns the marker text as stored, "ok" or "not" when written by the static updaters.
     */
    public String isSelected() {
        return selected;
    }

    public LocalHariJurnal(String idBulan, String idMinggu, String hari, String tanggal, String selected){
        this.idBulan = idBulan;
        this.idMinggu = idMinggu;
        this.hari = hari;
        this.tanggal = tanggal;
        this.selected = selected;

    }

    /**
     * Both where clauses are joined with AND, so only the rows of that week inside that month come
     * back.
     */
    public static List<LocalHariJurnal> getListHariMingguan(String idBulan, String idMinggu){
        return new Select().from(LocalHariJurnal.class)
                .where("idBulan =? ",idBulan)
                .where("idMinggu =? ",idMinggu)
                .execute();
    }

    public static List<LocalHariJurnal> getAllDataHari(String IdBulan){
        return new Select().from(LocalHariJurnal.class)
                .where("idBulan =?",IdBulan)
                .execute();
    }

    /**
     * Looks only inside one month for a row marked "ok". It returns the first such row, or null
     * when none is marked there, for example when the marked date belongs to another month.
     */
    public static LocalHariJurnal getSelectedDay(String idBulan){
        return new Select().from(LocalHariJurnal.class)
                .where("idBulan =? ",idBulan)
                .where("selected =?","ok")
                .executeSingle();
    }
    /**
     * Returns the row for that date or null, so a null result tells the caller the date is not
     * cached.
     */
    public static LocalHariJurnal isAdaTanggal(String tanggal){
        return new Select().from(LocalHariJurnal.class)
                .where("tanggal =? ",tanggal)
                .executeSingle();
    }

    /**
     * GROUP BY idMinggu gives one row per distinct week id in the month, with SQLite choosing
     * which day stands for each week; items are typed as Model and need casting.
     */
    public static List<Model> getListHariTanpaMingguan(String idBulan){
        return new Select().from(LocalHariJurnal.class)
                .where("idBulan =? ",idBulan)
                .groupBy("idMinggu")
                .execute();
    }

    public static LocalHariJurnal getListHariMingguanbyTanggal(String tanggal){
        return new Select().from(LocalHariJurnal.class)
                .where("tanggal =? ",tanggal)
                .executeSingle();
    }

    public static List<LocalHariJurnal> getListHariTanpaMingguanNonGroup(String idBulan){
        return new Select().from(LocalHariJurnal.class)
                .where("idBulan =? ",idBulan)
                .execute();
    }

    public static int getMaxminggu(String idBulan){
        return new Select().from(LocalHariJurnal.class)
                .where("idBulan =? ",idBulan)
                .groupBy("idMinggu")
                .count();
    }

    public static int getSelected(String idBulan, String idMinggu){
        new Select().from(LocalHariJurnal.class)
                .where("idBulan =? ",idBulan)
                .where("idMinggu =? ",idMinggu)
                .where("selected =?","ok")
                .executeSingle();
        return 0;
    }
    /**
     * Updates the table directly, setting the rows for this date to "ok" without clearing marks on
     * other rows.
     */
    public static void setAktifkan(String tanggal){
        new Update(LocalHariJurnal.class)
                .set("selected =? ","ok")
                .where("tanggal =?",tanggal)
                .execute();
    }

    public static void editAktif(){
        new Update(LocalHariJurnal.class)
                .set("selected =? ","not")
                .where("selected =? ","ok")
                .execute();
    }


    /**
     * Changes only this object; the stored marker stays as it was until save() is called.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }
    public static void deleteAllHariJurnal(){
        new Delete().from(LocalHariJurnal.class)
                .execute();
    }

}
