/*
 * Serializable login-status record with four String fields; the is_login and is_perfect flags are
 * text rather than booleans, and since the accessors only store and return values, an unset field
 * reads as null.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;

public class IfLogin implements Serializable {
    private String is_login;

    /**
     * Config declares fields with the same names, but the two classes share no code, so a change
     * to one is not reflected in the other.
     */
    private String is_perfect;

    private String newbie_task_reward;

    private String personal_url;

    public String getIs_login() {
        return is_login;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public String getIs_perfect() {
        return is_perfect;
    }

    public void setIs_perfect(String is_perfect) {
        this.is_perfect = is_perfect;
    }

    public String getPersonal_url() {
        return personal_url;
    }

    public void setPersonal_url(String personal_url) {
        this.personal_url = personal_url;
    }

    public String getNewbie_task_reward() {
        return newbie_task_reward;
    }

    public void setNewbie_task_reward(String newbie_task_reward) {
        this.newbie_task_reward = newbie_task_reward;
    }
}
