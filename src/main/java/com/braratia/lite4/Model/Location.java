package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * One region of the address picker; level is "province", "city", "district" or "area".
 */
public class Location implements Serializable {
    private String id;
    private String name;
    private String level;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }
}
