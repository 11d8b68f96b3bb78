package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One treasure product: its pictures, prices, bet information and period.
 */
public class ProductDetail implements Serializable {
    private String title;
    private ArrayList<String> imgs;
    private String vipPrice;
    private String noVipPrice;
    private String bet_info;
    private String period;
    private String isVip;

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public String getNoVipPrice() {
        return noVipPrice;
    }

    public String getBet_info() {
        return bet_info;
    }

    public String getPeriod() {
        return period;
    }

    public String getIsVip() {
        return isVip;
    }
}
