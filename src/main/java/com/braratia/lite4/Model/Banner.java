/*
 * Getters only, so a Banner never changes after it is filled.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * A banner ad of a reply's "ads" list: its picture and the page a click opens.
 */
public class Banner implements Serializable {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
