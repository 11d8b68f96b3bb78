package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * One exchange choice: str is its label, value the amount.
 */
public class RedeemRange implements Serializable {
    private String str;
    private String value;

    public String getStr() {
        return str;
    }

    public String getValue() {
        return value;
    }
}
