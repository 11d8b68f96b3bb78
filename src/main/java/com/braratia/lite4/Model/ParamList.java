package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * A key and value pair, posted on the adapter's bus.
 */
public class ParamList implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
