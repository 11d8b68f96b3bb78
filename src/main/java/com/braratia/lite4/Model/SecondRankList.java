/*
 * Holds two lists of SecondRank named goldrank and balancerank; unlike SecondRank it is not
 * Serializable, and its accessors store and return the list references as given.
 */
package com.braratia.lite4.Model;

import java.util.ArrayList;

public class SecondRankList {
    private ArrayList<SecondRank> goldrank;
    private ArrayList<SecondRank> balancerank;

    public ArrayList<SecondRank> getGoldrank() {
        return goldrank;
    }

    public void setGoldrank(ArrayList<SecondRank> goldrank) {
        this.goldrank = goldrank;
    }

    public ArrayList<SecondRank> getBalancerank() {
        return balancerank;
    }

    public void setBalancerank(ArrayList<SecondRank> balancerank) {
        this.balancerank = balancerank;
    }
}
