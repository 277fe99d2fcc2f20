package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Feature list. Each entry has only a type and a title.
 */
public class ModelResponFitur {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public List<Data> data = null;

    public class Data {
        @c("type")
        public String type;
        @c("judul")
        public String judul;
    }
}
