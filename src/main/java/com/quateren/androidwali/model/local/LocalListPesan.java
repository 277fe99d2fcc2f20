/*
 * Caches a message list in which each row holds a message text, a student id and name, a wali
 * name, the time as waktu and as unix, and an unread value kept as text. Rows are listed by waktu,
 * looked up by student, and searched by name. They are marked read by setting unread to "0",
 * either for all rows or for one student. Fields are public, so callers can set them directly
 * before save().
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.List;

@Table(name = "LocalListPesan")
public class LocalListPesan extends Model {
    @Column(name = "pesan")
    public String pesan;

    @Column(name = "idSiswa")
    public String idSiswa;

    @Column(name = "waktu")
    public String waktu;

    @Column(name = "unix")
    public String unix;

    @Column(name = "unread")
    public String unread;

    @Column(name = "namaWali")
    public String namaWali;

    @Column(name = "nama")
    public String nama;

    public LocalListPesan() {
        super();
    }


    public LocalListPesan(String pesan, String idSiswa, String waktu, String unix, String unread, String namaWali, String nama) {
        super();
        this.pesan = pesan;
        this.idSiswa = idSiswa;
        this.waktu = waktu;
        this.unix = unix;
        this.unread = unread;
        this.namaWali = namaWali;
        this.nama = nama;
    }

    //select dari siswa
    public static List<LocalListPesan> getAllListPesanDariSiswa() {
        // Sorts by the waktu text, not by unix, so the order is chronological only when waktu's
        // string form sorts that way.
        return new Select()
                .from(LocalListPesan.class)
                .orderBy("waktu DESC").execute();
    }


    /**
     * Returns only the first row for that student, or null when there is none.
     */
    public static LocalListPesan findListPesanByIdsiswa(String id) {
        return new Select()
                .from(LocalListPesan.class)
                .where("idSiswa =?", id).executeSingle();
    }

    public static void deleteAllListPesanDariSsiwa() {
        new Delete().from(LocalListPesan.class).execute();
    }

    public static void setUread0() {
        new Update(LocalListPesan.class).set("unread = ?", "0").execute();
    }

    public static void setUread0byId(String idSiswa) {
        new Update(LocalListPesan.class).set("unread = ?", "0").where("idSiswa =?", idSiswa).execute();
    }

    /**
     * Matches the keyword anywhere in the student or wali name; % and _ in the keyword act as
     * wildcards.
     */
    public static List<LocalListPesan> findiniList(String keyword) {
        return new Select().from(LocalListPesan.class).
                where("nama LIKE?", "%" + keyword + "%").
                or("namaWali LIKE?", "%" + keyword + "%").execute();
    }
}
