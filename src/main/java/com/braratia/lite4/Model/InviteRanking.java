package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * One line of the invitation ranking.
 */
public class InviteRanking implements Serializable {
    private String user;
    private String count;
    private String ranking;
    private String bonus;

    public String getUser() {
        return user;
    }

    public String getCount() {
        return count;
    }

    public String getRanking() {
        return ranking;
    }

    public String getBonus() {
        return bonus;
    }
}
