package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * Stores the academic year and semester.
 */
@Table(name = "LocalTahunAjaran")
public class LocalTahunAjaran extends Model {

  @Column(name="ta")
  private String ta;

  @Column(name="semester")
  private String semester;

  /**
   * Static, so this list is shared by all instances and replaced by each constructor call.
   */
  @Column(name="localMatpel")
  private static List<LocalMatpel> localMatpel;


  public LocalTahunAjaran() {
  }

  public LocalTahunAjaran(String ta, String semester, List<LocalMatpel> localMatpel) {
    this.ta = ta;
    this.semester = semester;
    LocalTahunAjaran.localMatpel = localMatpel;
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
   * Returns whatever list the last constructor call stored, or null if none was ever built.
   */
  public static List<LocalMatpel> getLocalMatpel() {
    return localMatpel;
  }

  public String getSemester() {
    return semester;
  }

  public String getTa() {
    return ta;
  }

}
