package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * One slide of a banner view: link is the picture, cover the page a click opens.
 */
public class Banners implements Serializable {
    private String link;
    private String cover;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
