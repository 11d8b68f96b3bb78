package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * A push message. type tells what a tap opens; data is the JSON text of an Articles for the article
 * types.
 */
public class PushMessage implements Serializable {
    private String message_id;
    private String type;
    private String title;
    private String content;
    private String image_url;
    private String skip_url;
    private String data;

    public String getMessage_id() {
        return message_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getSkip_url() {
        return skip_url;
    }

    public String getData() {
        return data;
    }
}
