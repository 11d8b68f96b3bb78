/*
 * Serializable result record holding a bet count, a prize number and a sum as Strings, plus a list
 * of Strings named least50; the accessors store and return each value unchanged.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class CalculationResult implements Serializable {
    private String bet_count;
    private String prize_number;
    /**
     * Nothing here limits this list to any size, and the setter keeps the very reference it is
     * given rather than a copy.
     */
    private ArrayList<String> least50;
    private String  sum;

    public String getBet_count() {
        return bet_count;
    }

    public void setBet_count(String bet_count) {
        this.bet_count = bet_count;
    }

    public String getPrize_number() {
        return prize_number;
    }

    public void setPrize_number(String prize_number) {
        this.prize_number = prize_number;
    }

    public ArrayList<String> getLeast50() {
        return least50;
    }

    public void setLeast50(ArrayList<String> least50) {
        this.least50 = least50;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
