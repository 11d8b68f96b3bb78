// Stand-in for the ad SDK's rewarded video ad (com.norlanex.mdt.video.VideoAd): loading makes it ready, showing reports reward and close.
package com.norlanex.mdt.video;

import android.app.Activity;

public class VideoAd {
    private final Activity activity;
    private final String placementId;
    private final VideoAdListener listener;
    private boolean ready = false;
    private boolean destroyed = false;

    public VideoAd(Activity activity, String placementId, VideoAdListener listener) {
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
     * Shows a ready ad once: it is watched through, rewarded, then closed. An unready ad shows
     * nothing.
     */
    public void showAd() {
        if (!isReady()) return;
        ready = false;
        listener.onAdRewarded();
        listener.onAdClosed(true);
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
