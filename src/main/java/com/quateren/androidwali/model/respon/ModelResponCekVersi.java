/*
 * Binds a reply's error flag, urgent flag and version_code, with version_code kept as text.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

public class ModelResponCekVersi {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("urgent")
    public Boolean urgent;
    /**
     * Compared as text, "10" sorts before "9", so parse it to a number before comparing versions.
     */
    @SerializedName("version_code")
    public String versionCode;
}
