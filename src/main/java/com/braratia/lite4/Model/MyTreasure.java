/*
 * Serializable record for one bet entry on a product: ids, image, title, limit, period, counts,
 * schedule, prize number and price held as Strings, plus two boolean flags and one String flag.
 * Each field has a plain getter and setter, and no value is parsed, checked or derived from
 * another. Counts such as my_bet_count, bet_count and bet_total_count are therefore never kept
 * consistent with one another here.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;

public class MyTreasure implements Serializable {
    /**
     * bet_product_id, product_id and bet_results_id are separate fields; setting one never updates
     * the others.
     */
    private String bet_product_id;
    private String img_url;
    private String title;
    private String bet_limit;
    private String current_period;
    private String product_id;
    private String my_bet_count;
    /**
     * schedule is a String with no range enforced, so anything computed from it or from the count
     * fields has to parse the text and handle null.
     */
    private String schedule;
    private String bet_total_count;
    private String bet_count;
    private String prize_number;
    /**
     * if_prize and if_receive are booleans that default to false, while if_share below is a String
     * that defaults to null, so the three flags have to be tested in different ways.
     */
    private boolean if_prize;
    private boolean if_receive;
    private String price;
    private String bet_results_id;
    private String if_share;

    public String getBet_product_id() {
        return bet_product_id;
    }

    public void setBet_product_id(String bet_product_id) {
        this.bet_product_id = bet_product_id;
    }

    public String getBet_count() {
        return bet_count;
    }

    public void setBet_count(String bet_count) {
        this.bet_count = bet_count;
    }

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

    public String getCurrent_period() {
        return current_period;
    }

    public void setCurrent_period(String current_period) {
        this.current_period = current_period;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getMy_bet_count() {
        return my_bet_count;
    }

    public void setMy_bet_count(String my_bet_count) {
        this.my_bet_count = my_bet_count;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getBet_total_count() {
        return bet_total_count;
    }

    public void setBet_total_count(String bet_total_count) {
        this.bet_total_count = bet_total_count;
    }

    public String getPrize_number() {
        return prize_number;
    }

    public void setPrize_number(String prize_number) {
        this.prize_number = prize_number;
    }

    /**
     * The getter adds the is prefix to the field name, giving isIf_prize, and likewise
     * isIf_receive below.
     */
    public boolean isIf_prize() {
        return if_prize;
    }

    public void setIf_prize(boolean if_prize) {
        this.if_prize = if_prize;
    }

    public boolean isIf_receive() {
        return if_receive;
    }

    public void setIf_receive(boolean if_receive) {
        this.if_receive = if_receive;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBet_results_id() {
        return bet_results_id;
    }

    public void setBet_results_id(String bet_results_id) {
        this.bet_results_id = bet_results_id;
    }

    public String getIf_share() {
        return if_share;
    }

    public void setIf_share(String if_share) {
        this.if_share = if_share;
    }
}
