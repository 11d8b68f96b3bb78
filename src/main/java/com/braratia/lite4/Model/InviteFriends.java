package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * One invited friend.
 */
public class InviteFriends implements Serializable {
    private String user;
    private String ranking;
    private String time;

    public String getUser() {
        return user;
    }

    public String getRanking() {
        return ranking;
    }

    public String getTime() {
        return time;
    }
}
