package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * What an invitation share sends: its title and link.
 */
public class InviteShare implements Serializable {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
