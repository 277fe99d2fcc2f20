/*
 * Binds a login reply into private fields that are read through getters, with a nested Data
 * carrying token, status, level and device_id. getData() returns null when the reply has no data
 * object, so check it before calling Data's getters.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

public class ModelResponLogin {
    @SerializedName("data")
    private Data data;
    @SerializedName("error")
    private Boolean error;
    @SerializedName("error_message")
    private String errorMessage;

    public Data getData() {
        return data;
    }

    /**
     * Returns the boxed flag as parsed, which is null when the reply omits error.
     */
    public Boolean getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public class Data {

        @SerializedName("token")
        private String token;
        @SerializedName("status")
        private String status;
        /**
         * level is public and also has a getter, and both read the same field.
         */
        @SerializedName("level")
        public String level;
        @SerializedName("device_id")
        private String deviceId;

        public String getDeviceId() {
            return deviceId;
        }
        public String getLevel() {
            return level;
        }
        public String getStatus() {
            return status;
        }
        public String getToken() {
            return token;
        }
    }

}
