/*
 * Caches announcements per class, each row with an id, title, body, time text and id_kelas. They
 * are listed per class newest first, deleted one id at a time or all at once, and searched by
 * substring across title and body regardless of class.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LocalListPengumuman")
public class LocalListPengumuman extends Model {
    @Column(name = "idPengumuman")
    private String idPengumuman;
    @Column(name = "judul")
    private String judul;
    @Column(name = "isi")
    private String isi;
    @Column(name = "waktu")
    private String waktu;
    @Column(name = "id_kelas")
    private String id_kelas;


    public LocalListPengumuman() {
        super();
    }

    public LocalListPengumuman(String idPengumuman, String judul, String isi, String waktu, String id_kelas) {
        super();
        this.idPengumuman = idPengumuman;
        this.judul = judul;
        this.isi = isi;
        this.waktu = waktu;
        this.id_kelas = id_kelas;
    }

    /**
     * Ordering by waktu descending compares the stored text, so newest-first holds only when waktu
     * uses a fixed-width format with the largest unit first.
     */
    public static List<LocalListPengumuman> getAllListPengumumanbyKelas(String idKelas) {
        return new Select()
                .from(LocalListPengumuman.class)
                .where("id_kelas =? ", idKelas).orderBy("waktu DESC")
                .execute();

    }

    /**
     * Removes every row carrying that idPengumuman, so duplicate copies of one announcement are
     * deleted together.
     */
    public static void deletePengumumanById(String id) {
        new Delete().from(LocalListPengumuman.class).where("idPengumuman =?", id).execute();

    }

    public static void deleteAllListPengumuman() {
        new Delete().from(LocalListPengumuman.class).execute();
    }

    /**
     * Unlike the class listing, this search spans all classes; the keyword is wrapped in %, so a %
     * or _ inside it also acts as a wildcard.
     */
    public static List<LocalListPengumuman> findinSearch(String keyword) {
        return new Select().from(LocalListPengumuman.class).
                where("judul LIKE?", "%" + keyword + "%").
                or("isi LIKE?", "%" + keyword + "%").execute();
    }

    public String getIdPengumuman() {
        return idPengumuman;
    }

    public String getIsi() {
        return isi;
    }

    public String getJudul() {
        return judul;
    }

    public String getWaktu() {
        return waktu;
    }

}
