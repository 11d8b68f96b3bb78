/*
 * A field holder for one list item with getters only, so every value comes from how the object was
 * filled; unset ints read 0 and unset strings read null.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One item of a news list. category is a number that picks the row layout and what a tap does
 * (1-7, 11 and 12 are ad and special rows; any other number is a news row). Counts and bonus are
 * text, so they can go to setText as they are.
 */
public class Articles implements Serializable {
    private String aid;
    /**
     * An unset category reads 0, which is outside 1-7, 11 and 12, so it gives a news row.
     */
    private int category;
    private String title;
    private String url;
    private String duration;
    private int popup;
    private int popup_time;
    /**
     * Declared as ArrayList rather than List, so the field's type is itself Serializable.
     */
    private ArrayList<String> images;
    private String author;
    private String create_time;
    private String description;
    private String like_count;
    private String comment_count;
    /**
     * A plain int, so an unset value reads 0.
     */
    private int vip;
    private String vip_bonus;
    private int ad_type;
    private String ad_id;

    public String getAid() {
        return aid;
    }

    public int getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }

    public int getPopup() {
        return popup;
    }

    public int getPopup_time() {
        return popup_time;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getAuthor() {
        return author;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public int getVip() {
        return vip;
    }

    public String getVip_bonus() {
        return vip_bonus;
    }

    public int getAd_type() {
        return ad_type;
    }

    public String getAd_id() {
        return ad_id;
    }
}
