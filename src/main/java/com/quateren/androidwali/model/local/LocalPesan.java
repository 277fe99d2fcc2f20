/*
 * Maps message rows to an ActiveAndroid table and offers static queries over it. Most reads filter
 * by idSiswa or groupFeedback and then by text markers inside unix: rows containing "kosong" are
 * left out of getAdmin, getKeuangan and getPesanTanpaKososng, and "gagal" splits getPesan from
 * getPesanGagal. Results are sorted by waktu as text, which is chronological only while every
 * value uses one fixed-width layout such as FORMAT_DATE. Deletes and editPesan write to the
 * database at once, while setUnix changes only the in-memory object until save() is called.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.List;

@Table(name = "LocalPesan")
public class LocalPesan extends Model {

  @Column(name = "idFeedback")
  private String idFeedback;

  @Column(name = "pesan")
  private String pesan;

  @Column(name = "idSiswa")
  private String idSiswa;

  @Column(name = "idPegawai")
  private Object idPegawai;

  @Column(name = "waktu")
  private String waktu;

  @Column(name = "keAdmin")
  private String keAdmin;

  @Column(name = "groupFeedback")
  private String groupFeedback;

  @Column(name = "baca")
  private String baca;

  @Column(name = "unix")
  private String unix;

  @Column(name = "dari")
  private String dari;

  @Column(name = "url")
  private String url;

  @Column(name = "type")
  private Integer type;

  @Column(name = "status")
  private Integer status;

  /**
   * The column is named "tittle", so raw where clauses must use that spelling, not the field name.
   */
  @Column(name = "tittle")
  private String title;

  /**
   * String flags, so compare them with equals rather than ==.
   */
  public static final String IS_ME = "1";
  public static final String IS_ADMIN = "0";
  public static final String FORMAT_DATE = "yyyy-MM-dd HH:mm:ss";

  public LocalPesan() {
  }

  public LocalPesan(String idFeedback, String pesan, String idSiswa, Object idPegawai,
      String waktu, String keAdmin, String groupFeedback, String baca, String unix, String dari,
      String url, Integer type, Integer status, String title) {
    this.idFeedback = idFeedback;
    this.pesan = pesan;
    this.idSiswa = idSiswa;
    this.idPegawai = idPegawai;
    this.waktu = waktu;
    this.keAdmin = keAdmin;
    this.groupFeedback = groupFeedback;
    this.baca = baca;
    this.unix = unix;
    this.dari = dari;
    this.url = url;
    this.type = type;
    this.status = status;
    this.title = title;
  }

  /**
   * Removes every row of the table in one statement, with no filter.
   */
  public static void deleteAllPesan() {
    new Delete().from(LocalPesan.class).execute();
  }

  public static void deletePesanSiswa(String idSiswa) {
    // Deletes all of one student's rows; an unknown id deletes nothing.
    new Delete().from(LocalPesan.class).where("idSiswa = ?", idSiswa).execute();
  }

  /**
   * Rewrites unix in the database on every row whose unix equals the old value exactly, not just
   * one row, and needs no save() afterwards.
   */
  public static void editPesan(String unix, String newUnix) {
    new Update(LocalPesan.class).set("unix =?", newUnix).where("unix =?", unix).execute();
  }

  /**
   * Returns rows of feedback group 1 whose unix does not contain "kosong", oldest first by waktu.
   */
  public static List<LocalPesan> getAdmin() {
    return new Select().from(LocalPesan.class)
        .where("groupFeedback =  1")
        .where("unix NOT LIKE '%kosong%'")
        .orderBy("waktu ASC")
        .execute();
  }

  public static List<LocalPesan> getAllPesan() {
    return new Select().from(LocalPesan.class)
        .execute();
  }

  /**
   * Returns all of one student's rows in waktu order, including those marked with kosong or gagal.
   */
  public static List<LocalPesan> getAllPesanbySiswa(String siswaId) {
    return new Select().from(LocalPesan.class).where("idSiswa = ?", siswaId)
        .orderBy("waktu ASC")
        .execute();
  }

  /**
   * Same filter as getAdmin but for feedback group 2.
   */
  public static List<LocalPesan> getKeuangan() {
    return new Select().from(LocalPesan.class)
        .where("groupFeedback =  2")
        .where("unix NOT LIKE '%kosong%'")
        .orderBy("waktu ASC")
        .execute();
  }

  /**
   * Rows with a null unix fall out of both this query and getPesanGagal, because in SQL both LIKE
   * and NOT LIKE on NULL are not true.
   */
  public static List<LocalPesan> getPesan(String idSiswa) {
    return new Select().from(LocalPesan.class)
        .where("idSiswa = ?", idSiswa)
        .where("unix NOT LIKE '%gagal%'")
        .orderBy("waktu ASC")
        .execute();
  }

  /**
   * Complements getPesan for the same student: a unix of "123gagal" lands here and not there.
   */
  public static List<LocalPesan> getPesanGagal(String siswaId) {
    return new Select().from(LocalPesan.class)
        .where("idSiswa = ?", siswaId)
        .where("unix LIKE '%gagal%'")
        .orderBy("waktu ASC")
        .execute();
  }

  /**
   * Drops both markers at once; the parentheses keep the two NOT LIKE tests together as one
   * condition joined to the idSiswa filter.
   */
  public static List<LocalPesan> getPesanTanpaKososng(String siswaId) {
    return new Select().from(LocalPesan.class)
        .where("idSiswa = ?", siswaId)
        .where("(unix NOT LIKE '%kosong%' AND unix NOT LIKE '%gagal%')")
        .orderBy("waktu ASC")
        .execute();
  }

  /**
   * Finds a row by exact unix and keAdmin and returns the first match, so a null result means no
   * such pair is stored.
   */
  public static LocalPesan isUnixSama(String unix, String keAdmin) {
    return new Select().from(LocalPesan.class)
        .where("unix =?", unix)
        .where("keAdmin =?", keAdmin)
        .executeSingle();
  }

  public String getBaca() {
    return baca;
  }

  public String getDari() {
    return dari;
  }

  public String getGroupFeedback() {
    return groupFeedback;
  }

  public String getIdFeedback() {
    return idFeedback;
  }

  public Object getIdPegawai() {
    return idPegawai;
  }

  public String getIdSiswa() {
    return idSiswa;
  }

  public String getKeAdmin() {
    return keAdmin;
  }

  public String getPesan() {
    return pesan;
  }

  public Integer getStatus() {
    return status;
  }

  public String getTitle() {
    return title;
  }

  public Integer getType() {
    return type;
  }

  public String getUnix() {
    return unix;
  }

  public String getUrl() {
    return url;
  }

  public String getWaktu() {
    return waktu;
  }

  /**
   * Only changes this object; call save() to write it, or use editPesan to change stored rows by
   * value.
   */
  public void setUnix(String unix) {
    this.unix = unix;
  }
}
