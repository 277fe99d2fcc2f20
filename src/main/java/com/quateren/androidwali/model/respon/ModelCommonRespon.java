/*
 * Maps a reply's error, error_message and data keys onto public fields through Gson's
 * @SerializedName, with data read as plain text.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

public class ModelCommonRespon {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    /**
     * A JSON number here arrives as text, so 5 becomes "5"; an object or array under data makes
     * Gson throw JsonSyntaxException.
     */
    @SerializedName("data")
    public String data;
}
