package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

import java.util.List;

/**
 * Subject reply. The field is named Data like its type, so use the field name carefully.
 */
public class ModelResponMapel {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public Data Data = null;

    public class Mapel {
        @c("id")
        public String id;
        /**
         * The key is spelled "mapal", not "mapel". The field uses the same spelling.
         */
        @c("mapal")
        public String mapal;
        @c("singkatan")
        public String singkatan;
    }

    public class Data {
        @c("semester")
        public String semester;
        @c("ta")
        public String ta;
        @c("mapel")
        public List<Mapel> mapel = null;
    }
}
