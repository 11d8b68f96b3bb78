/*
 * Serializable ranking row with six String fields (id, mobile, gold, sub_mobile, ranking,
 * total_balance), each behind a plain getter and setter that store or return the value unchanged.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;

public class SecondRank implements Serializable {
    private String id;
    private String mobile;
    private String gold;
    private String sub_mobile;
    /**
     * ranking and gold are Strings, so sorting rows by them as text puts "10" before "2"; parse
     * them to numbers first and allow for null.
     */
    private String ranking;
    private String total_balance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getSub_mobile() {
        return sub_mobile;
    }

    public void setSub_mobile(String sub_mobile) {
        this.sub_mobile = sub_mobile;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getTotal_balance() {
        return total_balance;
    }

    public void setTotal_balance(String total_balance) {
        this.total_balance = total_balance;
    }
}
