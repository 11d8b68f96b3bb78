package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * One bet record of a product.
 */
public class Record implements Serializable {
    private String mobile;
    private String count;
    private String create_time;

    public String getMobile() {
        return mobile;
    }

    public String getCount() {
        return count;
    }

    public String getCreate_time() {
        return create_time;
    }
}
