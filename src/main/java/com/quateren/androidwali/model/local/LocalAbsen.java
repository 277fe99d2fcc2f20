/*
 * Caches per-date summary rows in a local SQLite table through ActiveAndroid: each row holds hari,
 * a tanggal string and nullable Integer counts named total, masuk, izin and sakit. Static helpers
 * read every row, read one date's rows, or empty the table.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LocalAbsen")
public class LocalAbsen extends Model{
    @Column(name = "hari")
    public String hari;
    @Column(name = "tanggal")
    public String tanggal;
    @Column(name = "total")
    public Integer total;
    @Column(name = "masuk")
    public Integer masuk;
    @Column(name = "izin")
    public Integer izin;
    @Column(name = "sakit")
    public Integer sakit;



    public static List<LocalAbsen> getAllAbsen(){
        return new Select().from(LocalAbsen.class)
                .execute();
    }

    public static void deleteAllAbsen(){
        new Delete().from(LocalAbsen.class)
                .execute();
    }
    /**
     * Dates match only as exact strings, so callers must pass the same format that was saved; the
     * result is an empty list when nothing matches.
     */
    public static List<LocalAbsen> findBytanggal(String tanggal){
        return new Select().from(LocalAbsen.class)
                .where("tanggal =?", tanggal)
                .execute();
    }

}
