package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * Stores the academic year and semester, with the year's subject list.
 */
@Table(name = "LocalTahunAjaran")
public class LocalTahunAjaran extends Model {

  @Column(name="ta")
  private String ta;

  @Column(name="semester")
  private String semester;

  @Column(name="localMatpel")
  private List<LocalMatpel> localMatpel;


  public LocalTahunAjaran() {
  }

  public LocalTahunAjaran(String ta, String semester, List<LocalMatpel> localMatpel) {
    this.ta = ta;
    this.semester = semester;
    this.localMatpel = localMatpel;
  }

  // ACTIVEANDROID
  public static void deleteAllTahunAjaran() {
    new Delete().from(LocalTahunAjaran.class).execute();
  }

  /**
   * Returns only the first row, or null if the table is empty.
   */
  public static LocalTahunAjaran getAllTahunAjaran() {
    return new Select().from(LocalTahunAjaran.class).executeSingle();
  }


  /**
   * Returns the subject list stored with the first row, or null if the table is empty.
   */
  public static List<LocalMatpel> getLocalMatpel() {
    LocalTahunAjaran stored = getAllTahunAjaran();
    return stored == null ? null : stored.localMatpel;
  }

  public String getSemester() {
    return semester;
  }

  public String getTa() {
    return ta;
  }

}
