package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

/**
 * Device update result.
 */
public class ModelResponUpdateDevice {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public Data data;

    public class Data {
        @c("status")
        public String status;
        @c("device_id")
        public String deviceId;
    }
}
