package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

/**
 * Send result returning the new message id and its timestamp.
 */
public class ModelResponSentChat {
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public Data data;

    public class Data {
        @c("id_feedback")
        public String idFeedback;
        @c("unix")
        public String unix;
    }
}
