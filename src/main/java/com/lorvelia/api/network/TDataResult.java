package com.lorvelia.api.network;

/**
 * The reply envelope that GsonRequest parses when errorCode is 0: the payload in data, and the
 * total row count of a paged list in allRows.
 */
public class TDataResult<T> {
    private int errorCode;
    private String action;
    private String version;
    private int allRows;
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getAllRows() {
        return allRows;
    }

    public void setAllRows(int allRows) {
        this.allRows = allRows;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
