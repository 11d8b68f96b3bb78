package com.braratia.lite4.Model;

/**
 * What AccessRequest posts on its bus when a call fails: the request code the caller gave, the
 * exception and the uri asked.
 */
public class CommonError<T> {
    private int code;
    private T e;
    private String uri;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getE() {
        return e;
    }

    public void setE(T e) {
        this.e = e;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
