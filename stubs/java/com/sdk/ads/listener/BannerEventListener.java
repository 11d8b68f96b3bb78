// Stand-in for the ad helper library's banner listener (com.sdk.ads.listener.BannerEventListener): no-op callbacks to override.
package com.sdk.ads.listener;

public class BannerEventListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
