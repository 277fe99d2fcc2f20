/*
 * Plain holder of a setting's id, numeric tipe and name; it is not an ActiveAndroid model, and
 * with no setters its values stay as constructed.
 */
package com.quateren.androidwali.model.local;

public class LocalSetting {

  private String idSetting;
  private int tipe;
  private String nama;

  public LocalSetting(String idSetting, int tipe, String nama) {
    this.idSetting = idSetting;
    this.tipe = tipe;
    this.nama = nama;
  }

  public String getIdSetting() {
    return idSetting;
  }

  public String getNama() {
    return nama;
  }

  public int getTipe() {
    return tipe;
  }


}
