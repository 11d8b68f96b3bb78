package com.braratia.lite4.Model;

/**
 * What AccessRequest posts on its bus when a call gets an HTTP answer: the request code the
 * caller gave, the answer itself and the uri asked.
 */
public class CommonResponse<T> {
    private int code;
    private T response;
    private String uri;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
