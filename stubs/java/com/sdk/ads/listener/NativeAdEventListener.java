// Stand-in for the ad helper library's Audience Network listener (com.sdk.ads.listener.NativeAdEventListener): no-op callbacks to override.
package com.sdk.ads.listener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

public class NativeAdEventListener {

    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
