package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

/**
 * The only reply here with private fields and getters. Its fields are reached through the
 * accessors.
 */
public class ModelResponLogin {
    @c("data")
    private Data data;
    @c("error")
    private Boolean error;
    @c("error_message")
    private String errorMessage;

    /**
     * Returns the stored reference unchanged, so it can be null.
     */
    public Data getData() {
        return data;
    }

    /**
     * May return null. Unboxing the result without a check throws NullPointerException.
     */
    public Boolean getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Mixed access: level is public but also has a getter, while the other fields are private.
     */
    public class Data {

        @c("token")
        private String token;
        @c("status")
        private String status;
        @c("level")
        public String level;
        @c("device_id")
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
        /**
         * Token as received. This class performs no check on it.
         */
        public String getToken() {
            return token;
        }
    }

}
