package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

/**
 * Version check reply. It carries no error_message field, unlike most replies here.
 */
public class ModelResponCekVersi {
    @c("error")
    public Boolean error;
    @c("urgent")
    public Boolean urgent;
    /**
     * Version code is a String. Compare numerically only after parsing, because string order puts
     * "10" before "9".
     */
    @c("version_code")
    public String versionCode;
}
