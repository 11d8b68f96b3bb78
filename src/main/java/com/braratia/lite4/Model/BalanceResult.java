/*
 * Serializable account-summary record with a getter and setter over each plain field: balances,
 * award, fee, rate and gold are kept as Strings exactly as supplied. Alongside them sit a list of
 * RedeemRange entries, profile strings, a boolean ad flag and an int partner type. No accessor
 * parses, validates or derives a value, and every field is read and written independently of the
 * others, so the total, frozen and activity balances are never checked against one another here.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class BalanceResult implements Serializable {
    private String id;
    /**
     * Amounts and rates are Strings, so any arithmetic needs parsing first and must cope with null
     * or non-numeric text; comparing them as text gives wrong orders, for example "100" sorts
     * before "9".
     */
    private String balance;
    private String frozen_balance;
    private String total_balance;
    private String inviter_award;
    private String service_fee;
    private String rate;
    private String gold;
    /**
     * The getter and setter pass this list reference straight through, so a change made through
     * either side shows up in this object too.
     */
    private ArrayList<RedeemRange> redeem_range;
    private String avatar;
    private String nickname;
    private String mobile;
    private String activity_balance;
    private String activity_balance_rate;
    private String change_balance;
    private String username;
    /**
     * Defaults to false when never set, and partnerType below defaults to 0, while every String
     * field defaults to null.
     */
    private boolean if_show_ads;
    private int partnerType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFrozen_balance() {
        return frozen_balance;
    }

    public void setFrozen_balance(String frozen_balance) {
        this.frozen_balance = frozen_balance;
    }

    public String getTotal_balance() {
        return total_balance;
    }

    public void setTotal_balance(String total_balance) {
        this.total_balance = total_balance;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getService_fee() {
        return service_fee;
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }

    public String getInviter_award() {
        return inviter_award;
    }

    public void setInviter_award(String inviter_award) {
        this.inviter_award = inviter_award;
    }


    public ArrayList<RedeemRange> getRedeem_range() {
        return redeem_range;
    }

    public void setRedeem_range(ArrayList<RedeemRange> redeem_range) {
        this.redeem_range = redeem_range;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getActivity_balance() {
        return activity_balance;
    }

    public void setActivity_balance(String activity_balance) {
        this.activity_balance = activity_balance;
    }

    public String getActivity_balance_rate() {
        return activity_balance_rate;
    }

    public void setActivity_balance_rate(String activity_balance_rate) {
        this.activity_balance_rate = activity_balance_rate;
    }

    public String getChange_balance() {
        return change_balance;
    }

    public void setChange_balance(String change_balance) {
        this.change_balance = change_balance;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The boolean getter takes the is prefix on top of the field name, which gives the accessor
     * name isIf_show_ads.
     */
    public boolean isIf_show_ads() {
        return if_show_ads;
    }

    public void setIf_show_ads(boolean if_show_ads) {
        this.if_show_ads = if_show_ads;
    }

    public int getPartnerType() {
        return partnerType;
    }

    public void setPartnerType(int partnerType) {
        this.partnerType = partnerType;
    }
}
