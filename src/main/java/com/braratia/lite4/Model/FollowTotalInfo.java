/*
 * Serializable record of follow statistics for one user: the post, following and follower counts
 * held as Strings, two boolean flags, and the username and avatar strings, each behind a plain
 * getter and setter.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;

public class FollowTotalInfo implements Serializable {

    private String total_post_number;
    private String follow_number;
    /**
     * The field and its accessors share the spelling folllow_by_other_number with three l's;
     * renaming either one changes the serialized form and the accessor name that callers use.
     */
    private String folllow_by_other_number;
    /**
     * Both booleans default to false when unset; their getters add the is prefix, giving isIs_show
     * and isIs_follow.
     */
    private boolean is_show;
    private boolean is_follow;
    private String username;
    private String avatar;

    public String getTotal_post_number() {
        return total_post_number;
    }

    public void setTotal_post_number(String total_post_number) {
        this.total_post_number = total_post_number;
    }

    public String getFollow_number() {
        return follow_number;
    }

    public void setFollow_number(String follow_number) {
        this.follow_number = follow_number;
    }

    public String getFolllow_by_other_number() {
        return folllow_by_other_number;
    }

    public void setFolllow_by_other_number(String folllow_by_other_number) {
        this.folllow_by_other_number = folllow_by_other_number;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
