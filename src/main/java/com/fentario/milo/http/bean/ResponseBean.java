package com.fentario.milo.http.bean;

import java.io.Serializable;

/**
 * The backend's envelope: code 0 means success, data holds the answer.
 */
public class ResponseBean<T> implements Serializable {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
