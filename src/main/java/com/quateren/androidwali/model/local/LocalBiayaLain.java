package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * Amounts are stored as strings, so the database does no numeric comparison or arithmetic on them.
 * Each row is tied to its student by idSiswa.
 */
@Table(name = "LocalBiayaLain")
public class LocalBiayaLain extends Model {
    @Column(name = "idBiayaLain")
    public String idBiayaLain;
    @Column(name = "nama")
    public String nama;
    @Column(name = "jumlah")
    public String jumlah;
    @Column(name = "sisa")
    public String sisa;
    @Column(name = "jumlah2")
    public String jumlah2;
    @Column(name = "keterangan")
    public String keterangan;
    @Column(name = "idSiswa")
    public String idSiswa;
    /**
     * ActiveAndroid needs this constructor to load rows.
     */
    public LocalBiayaLain(){

    }

    public LocalBiayaLain(String idBiayaLain, String nama,
                    String jumlah, String sisa, String jumlah2, String keterangan, String idSiswa) {
        this.idBiayaLain = idBiayaLain;
        this.nama = nama;
        this.jumlah = jumlah;
        this.sisa = sisa;
        this.jumlah2 = jumlah2;
        this.keterangan = keterangan;
        this.idSiswa = idSiswa;

    }

    //untuk get all
    public static List<LocalBiayaLain> getAllBiayaLain(String idSiswa){
        // Returns the student's rows, or an empty list when nothing is cached.
        return new Select().from(LocalBiayaLain.class).where("idSiswa = ?", idSiswa)
                .execute();
    }

    /**
     * Deletes every row before a fresh list is stored.
     */
    public static void deleteAllBiayaLain(){
        new Delete().from(LocalBiayaLain.class)
                .execute();
    }
    public static LocalBiayaLain findByselected(String idBiayaLain){
        return new Select().from(LocalBiayaLain.class).where("idBiayaLain =?", idBiayaLain)
                .executeSingle();
    }
}
