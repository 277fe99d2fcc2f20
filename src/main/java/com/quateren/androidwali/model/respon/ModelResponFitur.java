/*
 * Binds a reply whose data array holds type and judul string pairs, which Gson reads through
 * @SerializedName.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponFitur {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    /**
     * Stays null when the reply carries no data key.
     */
    @SerializedName("data")
    public List<Data> data = null;

    public class Data {
        @SerializedName("type")
        public String type;
        @SerializedName("judul")
        public String judul;
    }
}
