package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One feedback of the user with the reply to it.
 */
public class Feedback implements Serializable {
    private String description;
    private String create_time;
    private String reply;
    private ArrayList<String> images;

    public String getDescription() {
        return description;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getReply() {
        return reply;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
