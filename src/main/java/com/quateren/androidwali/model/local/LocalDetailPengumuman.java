/*
 * Caches rows of idPengumuman, judul, isi, lampiran and two time strings in an ActiveAndroid
 * table. getDetail returns whichever row comes first with no filter, while findByselected picks
 * the row for one idPengumuman.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

@Table(name = "LocalDetailPengumuman")
public class LocalDetailPengumuman extends Model {
    @Column(name = "idPengumuman")
    public String idPengumuman;
    @Column(name = "judul")
    public String judul;
    @Column(name = "isi")
    public String isi;
    @Column(name = "lampiran")
    public String lampiran;
    @Column(name = "waktu")
    public String waktu;
    @Column(name = "waktu2")
    public String waktu2;
    public LocalDetailPengumuman(){

    }

    public LocalDetailPengumuman(String idPengumuman, String judul,
                                 String isi, String lampiran, String waktu, String waktu2) {
        this.idPengumuman = idPengumuman;
        this.judul = judul;
        this.isi = isi;
        this.lampiran = lampiran;
        this.waktu = waktu;
        this.waktu2 = waktu2;

    }

    /**
     * With no where clause this reads the first stored row or null, so it points to a specific
     * record only when the table holds one row.
     */
    public static LocalDetailPengumuman getDetail(){
        return new Select().from(LocalDetailPengumuman.class).executeSingle();
    }

    public static void deleteDetail(){
        new Delete().from(LocalDetailPengumuman.class).execute();
    }
    /**
     * Returns null when that id has not been cached.
     */
    public static LocalDetailPengumuman findByselected(String idPengumuman){
        return new Select().from(LocalDetailPengumuman.class).where("idPengumuman =?", idPengumuman)
                .executeSingle();
    }

}
