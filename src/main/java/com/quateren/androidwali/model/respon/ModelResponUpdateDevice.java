/*
 * Binds a reply whose data key is one object carrying status and device_id strings.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

public class ModelResponUpdateDevice {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    /**
     * Null when the reply lacks data, so check it before reading status.
     */
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("status")
        public String status;
        @SerializedName("device_id")
        public String deviceId;
    }
}
