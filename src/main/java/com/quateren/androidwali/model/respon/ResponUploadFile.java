/*
 * Holds the parsed reply to an upload: Gson fills each field from the JSON key named in its
 * @SerializedName, with file and tipe_file nested under data.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

public class ResponUploadFile {

    @SerializedName("error")
    public Boolean error;

    @SerializedName("error_message")
    public String errorMessage;

    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("file")
        public String file;

        @SerializedName("tipe_file")
        public String tipeFile;
    }
}
