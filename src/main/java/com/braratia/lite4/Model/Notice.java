package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * One notice of the message centre. is_read is "0" or "1"; open_type tells where a tap leads.
 */
public class Notice implements Serializable {
    private String id;
    private String title;
    private String content;
    private String create_time;
    private String is_read;
    private String open_type;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getOpen_type() {
        return open_type;
    }

    public String getUrl() {
        return url;
    }
}
