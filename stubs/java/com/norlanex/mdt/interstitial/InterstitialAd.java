// Stand-in for the ad SDK's interstitial ad (com.norlanex.mdt.interstitial.InterstitialAd): loading makes it ready, showing reports close.
package com.norlanex.mdt.interstitial;

import android.app.Activity;

public class InterstitialAd {
    private final Activity activity;
    private final String placementId;
    private final InterstitialAdListener listener;
    private boolean ready = false;
    private boolean destroyed = false;

    public InterstitialAd(Activity activity, String placementId, InterstitialAdListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Nothing is fetched: the ad is ready as soon as it is loaded. A destroyed ad stays unloaded.
     */
    public void loadAd() {
        if (destroyed) return;
        ready = true;
        listener.onAdReady();
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /**
     * Shows a ready ad once; the user closes it at once. An unready ad shows nothing.
     */
    public void showAd() {
        if (!isReady()) return;
        ready = false;
        listener.onAdClosed();
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
