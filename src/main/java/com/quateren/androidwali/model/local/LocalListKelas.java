/*
 * Keeps the class list locally, with selected held as text ("pilih" for chosen, "not" otherwise)
 * and an open value per class. notSelect resets every row and setSelectedKelas marks the rows with
 * a given idKelas; called in that order, they leave one class chosen, which
 * getAllListkelasSelected then returns. countSelected lets callers check how many rows are marked
 * before relying on that single lookup.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.List;

@Table(name = "LocalListKelas")
public class LocalListKelas extends Model {
    @Column(name = "idKelas")
    private String idKelas;
    @Column(name = "nama")
    private String nama;
    @Column(name = "selected")
    private String selected;
    @Column(name = "open")
    private String open;


    public LocalListKelas() {
        super();
    }

    public LocalListKelas(String idKelas, String nama, String selected, String open) {
        super();
        this.idKelas = idKelas;
        this.nama = nama;
        this.selected = selected;
        this.open = open;
    }

    /**
     * Filters on idKelas, not on selected, and returns every row with that id whatever its
     * selection state.
     */
    public static List<LocalListKelas> findByselected(String id) {
        return new Select().from(LocalListKelas.class).where("idKelas =?", id)
                .execute();

    }


    public static List<LocalListKelas> getAllListkelas() {
        return new Select().from(LocalListKelas.class).execute();

    }

    /**
     * executeSingle yields only the first row marked "pilih", or null when no row is marked.
     */
    public static LocalListKelas getAllListkelasSelected() {
        return new Select()
                .from(LocalListKelas.class)
                .where("selected=?", "pilih").executeSingle();

    }

    /**
     * Loads every marked row just to count them; rows holding any other value, including null, are
     * not counted.
     */
    public static int countSelected() {
        return new Select()
                .from(LocalListKelas.class)
                .where("selected=?", "pilih").execute().size();

    }

    public static void setSelectedKelas(String id) {
        new Update(LocalListKelas.class).set("selected =?", "pilih")
                .where("idKelas =?", id).execute();
    }

    public static void notSelect() {
        new Update(LocalListKelas.class).set("selected =?", "not").execute();
    }

    public static void deleteAllListKelas() {
        new Delete().from(LocalListKelas.class).execute();
    }

    public String getIdKelas() {
        return idKelas;
    }

    public String getNama() {
        return nama;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getOpen() {
        return open;
    }

}
