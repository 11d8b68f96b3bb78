/*
 * A plain holder whose fields keep the reply's snake_case names; setters exist only for the click
 * target, the ad type, number and the show flag.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * One ad: its picture, where a click leads (open_type and its argument) and how often it shows.
 * Cached with ObjectStore and passed in intents, so it is Serializable. show is a local flag that
 * marks a pop-up ad without cool-down as already shown.
 */
public class AdScreenFloatBean implements Serializable {
    private String id;
    private String ad_type;
    private int open_type;
    private String open_type_args;
    private String img_url;
    private int number;
    private String is_cool_down;
    private String cool_down;
    private String start_time;
    private String end_time;
    /**
     * Defaults to false, and nothing but setShow changes it.
     */
    private boolean show;

    /**
     * Leaves every field at its default: null for text, 0 for ints and false for show.
     */
    public AdScreenFloatBean() {
    }

    /**
     * Builds an ad by hand with only its click target and type; id, picture, counts, cool-down and
     * time fields stay null or 0.
     */
    public AdScreenFloatBean(int open_type, String open_type_args, String ad_type) {
        this.open_type = open_type;
        this.open_type_args = open_type_args;
        this.ad_type = ad_type;
    }

    public String getId() {
        return id;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public int getOpen_type() {
        return open_type;
    }

    public void setOpen_type(int open_type) {
        this.open_type = open_type;
    }

    public String getOpen_type_args() {
        return open_type_args;
    }

    public void setOpen_type_args(String open_type_args) {
        this.open_type_args = open_type_args;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getNumber() {
        return number;
    }

    /**
     * The only numeric field that can change after creation.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public String getIs_cool_down() {
        return is_cool_down;
    }

    public String getCool_down() {
        return cool_down;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
