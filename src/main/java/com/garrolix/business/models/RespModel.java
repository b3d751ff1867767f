package com.garrolix.business.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped answer of the form posts (register, comment, contact).
 */
public class RespModel {

    /**
     * Both fields stay null when the answer lacks them.
     */
    @SerializedName("status")
    private String mStatus;
    @SerializedName("message")
    private String mMessage;

    public String getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }
}
