package com.lorvelia.clickstream.entity;

/**
 * Reply of the click upload: the server's payload under "data".
 */
public class Data<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Data{data=" + data + '}';
    }
}
