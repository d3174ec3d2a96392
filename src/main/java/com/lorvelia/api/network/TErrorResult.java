package com.lorvelia.api.network;

/**
 * The reply envelope when errorCode is not 0; data holds the message shown to the user.
 */
public class TErrorResult {
    private int errorCode;
    private String data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
