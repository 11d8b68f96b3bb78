/*
 * Serializable record for one latest result entry: an image URL, title, bet limit, period, product
 * id, prize number, mobile and open answer time, each held as a String with a plain getter and
 * setter.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;

public class LatestResult implements Serializable {
    private String img_url;
    private String title;
    /**
     * Numeric-looking values such as bet_limit, period and product_id are Strings, so ordering
     * them as text goes wrong, for example "10" comes before "9"; parse them before comparing or
     * calculating.
     */
    private String bet_limit;
    private String period;
    private String product_id;
    private String prize_number;
    private String mobile;
    /**
     * No time format is enforced here; whatever String was set is returned unchanged, or null if
     * nothing was set.
     */
    private String open_answer_time;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBet_limit() {
        return bet_limit;
    }

    public void setBet_limit(String bet_limit) {
        this.bet_limit = bet_limit;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPrize_number() {
        return prize_number;
    }

    public void setPrize_number(String prize_number) {
        this.prize_number = prize_number;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOpen_answer_time() {
        return open_answer_time;
    }

    public void setOpen_answer_time(String open_answer_time) {
        this.open_answer_time = open_answer_time;
    }
}
