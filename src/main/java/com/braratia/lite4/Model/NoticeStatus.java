/*
 * Serializable notice state: a boolean new-notification flag, false by default, and a list of
 * Banner entries whose reference the accessors store and return unchanged.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeStatus implements Serializable {
    private boolean hasNewNotification;
    private ArrayList<Banner> ads;

    public ArrayList<Banner> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Banner> ads) {
        this.ads = ads;
    }

    public boolean isHasNewNotification() {
        return hasNewNotification;
    }

    public void setHasNewNotification(boolean hasNewNotification) {
        this.hasNewNotification = hasNewNotification;
    }
}
