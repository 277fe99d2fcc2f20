/*
 * Holds monthly payment rows with amounts kept as text and a boolean paid flag. getAllSpp reads
 * one student's months in no set order, while findByselected looks up a single month by idBulan
 * alone.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * Local table of monthly payment entries keyed by idBulan, each tied to its student by idSiswa.
 */
@Table(name = "LocalSpp")
public class LocalSpp extends Model {

  @Column(name = "idBulan")
  public String idBulan;

  @Column(name = "bulan")
  public String bulan;

  @Column(name = "sisa")
  public String sisa;

  @Column(name = "jumlah")
  public String jumlah;

  /**
   * Defaults to false when a row is built with the empty constructor and not set.
   */
  @Column(name = "terbayar")
  public boolean terbayar;

  @Column(name = "idSiswa")
  public String idSiswa;

  public LocalSpp() {
  }

  public LocalSpp(String idBulan, String bulan, String sisa, String jumlah, boolean terbayar, String idSiswa) {
    this.idBulan = idBulan;
    this.bulan = bulan;
    this.sisa = sisa;
    this.jumlah = jumlah;
    this.terbayar = terbayar;
    this.idSiswa = idSiswa;
  }

  public static void deleteAllSpp(){
    new Delete().from(LocalSpp.class).execute();
  }

  public static LocalSpp findByselected(String selected){
    // Does not filter by idSiswa, so if two students' rows share an idBulan it returns whichever
    // the query yields first; null when none matches.
    return new Select().from(LocalSpp.class).where("idBulan = ?", selected).executeSingle();
  }

  public static List<LocalSpp> getAllSpp(String idSiswa){
    // No orderBy, so month order depends on the database's row order.
    return new Select().from(LocalSpp.class).where("idSiswa = ?", idSiswa).execute();
  }
}
