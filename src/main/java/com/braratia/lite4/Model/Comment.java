package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * A comment of the user. imgs is the JSON text of a list of picture addresses.
 */
public class Comment implements Serializable {
    private String name;
    private String avatar;
    private String description;
    private String imgs;
    private String update_time;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getImgs() {
        return imgs;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
