/*
 * Tracks attachment entries, each with a name, size, path and uploaddari value, in an
 * ActiveAndroid table. Rows are listed and cleared per uploaddari value, looked up by path, and
 * removed by key or by size.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LocalFileAttachment")
public class LocalFileAttachment extends Model {

    @Column(name = "nama")
    private String nama;
    @Column(name = "size")
    private String size;
    @Column(name = "path")
    private String path;
    @Column(name = "uploaddari")
    private String uploaddari;

    public LocalFileAttachment(){

    }

    public LocalFileAttachment(String nama, String size, String path, String uploaddari) {
        this.nama = nama;
        this.size = size;
        this.path = path;
        this.uploaddari = uploaddari;
    }

    public String getNama() {
        return nama;

    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getUploaddari() {
        return uploaddari;
    }

    //untuk get all
    public static List<LocalFileAttachment> getAllAttachment(String uploaddari){
        // Returns only the rows whose uploaddari equals the given text, or an empty list.
        return new Select().from(LocalFileAttachment.class).where("uploaddari =?",uploaddari)
                .execute();
    }

    public static void deleteAllFileAttachment(){
        new Delete().from(LocalFileAttachment.class).execute();
    }

    /**
     * Returns the first row for that path or null; if the same path was saved twice, only one of
     * those rows comes back.
     */
    public static LocalFileAttachment findByselected(String path){
        return new Select().from(LocalFileAttachment.class).where("path =?", path)
                .executeSingle();
    }

    /**
     * Targets ActiveAndroid's own key column; SQLite compares column names case-insensitively, so
     * id matches it.
     */
    public static void deletebyId(Long id) {
        new Delete().from(LocalFileAttachment.class).where("id= " +id).execute();
    }
    /**
     * Removes every row with this exact size text, which can cover several different files.
     */
    public static void deletebySize(String size){
        new Delete().from(LocalFileAttachment.class).where("size =?",size).execute();
    }

    public static void deleteallSection(String asal){
        new Delete().from(LocalFileAttachment.class).where("uploaddari =?",asal).execute();
    }
}
