/*
 * Stores each student's id, name and guardian name in an ActiveAndroid table, read back whole, by
 * id, or by text search.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LocalSiswa")
public class LocalSiswa extends Model {

  @Column(name = "idSiswa")
  public String idSiswa;

  @Column(name = "namaWali")
  public String namaWali;

  @Column(name = "nama")
  public String nama;

  public LocalSiswa() {
  }

  public LocalSiswa(String idSiswa, String namaWali, String nama) {
    this.idSiswa = idSiswa;
    this.namaWali = namaWali;
    this.nama = nama;
  }

  public static void deleteAllListSiswa() {
    new Delete().from(LocalSiswa.class).execute();
  }

  public static LocalSiswa findListSiswaById(String idSiswa) {
    // First row with that id, or null when none matches.
    return new Select().from(LocalSiswa.class).where("idSiswa = ?", idSiswa).executeSingle();
  }

  /**
   * Matches key anywhere in nama or namaWali, ignoring ASCII case in SQLite, so key "an" finds
   * "Andi". A null key becomes "%null%" by string concatenation, an empty key matches every row
   * with a non-null name, and % or _ in the key act as wildcards.
   */
  public static List<LocalSiswa> findinSearch(String key) {
    return new Select().from(LocalSiswa.class)
        .where("nama LIKE?", "%" + key + "%")
        .or("namaWali LIKE?", "%" + key + "%")
        .execute();
  }

  public static List<LocalSiswa> getListSiswa() {
    return new Select().from(LocalSiswa.class).execute();
  }
}
