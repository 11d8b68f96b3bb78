package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * One line of the gold and balance history.
 */
public class GoldChangeDetails implements Serializable {
    private String title;
    private String description;
    private String amount;
    private String gold;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getGold() {
        return gold;
    }

    public String getCreate_time() {
        return create_time;
    }
}
