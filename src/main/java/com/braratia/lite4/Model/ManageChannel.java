package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * One cell of the channel editor: a channel or a section header (type "myChannelText",
 * "myChannelView", "allChannelText", "allChannelView"). tag 1 marks a channel moved while edit
 * mode was on. The setters of the channel data return this, so they can be chained.
 */
public class ManageChannel implements Serializable {
    private String name;
    private int id;
    private String type;
    private String isHot;
    private int tag;

    public String getName() {
        return name;
    }

    public ManageChannel setName(String name) {
        this.name = name;
        return this;
    }

    public int getId() {
        return id;
    }

    public ManageChannel setId(int id) {
        this.id = id;
        return this;
    }

    public String getType() {
        return type;
    }

    public ManageChannel setType(String type) {
        this.type = type;
        return this;
    }

    public String getIsHot() {
        return isHot;
    }

    public ManageChannel setIsHot(String isHot) {
        this.isHot = isHot;
        return this;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
