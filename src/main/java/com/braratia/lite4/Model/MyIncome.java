package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * The user's gold and balances, and the gold an article read just gave (award, inviter_bonus).
 */
public class MyIncome implements Serializable {
    private String balance;
    private String gold;
    private String activity_balance;
    private String change_balance;
    private String award;
    private String inviter_bonus;
    private String articleIsVip;

    public String getBalance() {
        return balance;
    }

    public String getGold() {
        return gold;
    }

    public String getActivity_balance() {
        return activity_balance;
    }

    public String getChange_balance() {
        return change_balance;
    }

    public String getAward() {
        return award;
    }

    public String getInviter_bonus() {
        return inviter_bonus;
    }

    public String getArticleIsVip() {
        return articleIsVip;
    }
}
