/*
 * Caches a payment summary per student: identity fields, a photo reference and the number
 * jumTagihan. getPembayaranById looks up one student, getAllPembayaran returns every row, and
 * deleteAllPembayaran clears the table. Fields are public and can be set directly before save().
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LocalPembayaran")
public class LocalPembayaran extends Model {

    @Column(name = "idSiswa")
    public String idSiswa;

    @Column(name = "foto")
    public String foto;

    @Column(name = "nis")
    public String nis;

    @Column(name = "nama")
    public String nama;

    @Column(name = "kelas")
    public String kelas;

    /**
     * A boxed Integer, so it is null for a row saved without a value, and unboxing that to int
     * throws NullPointerException.
     */
    @Column(name = "jumTagihan")
    public Integer jumTagihan;

    public LocalPembayaran() {
        super();
    }

    public LocalPembayaran(String idSiswa, String foto, String nis, String nama, String kelas, Integer jumTagihan) {
        super();
        this.idSiswa = idSiswa;
        this.foto = foto;
        this.nis = nis;
        this.nama = nama;
        this.kelas = kelas;
        this.jumTagihan = jumTagihan;

    }

    /**
     * Returns a single row, or null if this student has none.
     */
    public static LocalPembayaran getPembayaranById(String idSiswa) {
        return new Select().from(LocalPembayaran.class)
                .where("idSiswa = ?", idSiswa).executeSingle();
    }


    /**
     * No ordering is applied, so callers cannot rely on the order of students in the returned
     * list.
     */
    public static List<LocalPembayaran> getAllPembayaran() {
        return new Select().from(LocalPembayaran.class).execute();
    }

    public static void deleteAllPembayaran() {
        new Delete().from(LocalPembayaran.class).execute();
    }


}
