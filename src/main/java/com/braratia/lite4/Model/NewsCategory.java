package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * One news channel. type "link" opens a web page instead of a news list; is_hot "1" marks a hot
 * channel.
 */
public class NewsCategory implements Serializable {
    private int id;
    private String name;
    private String slug;
    private String type;
    private String is_hot;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public String getType() {
        return type;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }
}
