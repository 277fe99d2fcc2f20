/*
 * Binds a reply whose data object returns the id_feedback and unix strings of one record.
 */
package com.quateren.androidwali.model.respon;

import com.google.gson.annotations.SerializedName;

public class ModelResponSentChat {
    @SerializedName("error")
    public Boolean error;
    @SerializedName("error_message")
    public String errorMessage;
    /**
     * A single object, which stays null when the reply has no data key.
     */
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("id_feedback")
        public String idFeedback;
        @SerializedName("unix")
        public String unix;
    }
}
