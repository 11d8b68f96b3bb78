package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * One product of the treasure list.
 */
public class Treasure implements Serializable {
    private String id;
    private String title;
    private String img_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }
}
