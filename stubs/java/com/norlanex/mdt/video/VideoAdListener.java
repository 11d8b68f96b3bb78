// Stand-in for the ad SDK's rewarded video listener (com.norlanex.mdt.video.VideoAdListener).
package com.norlanex.mdt.video;

public interface VideoAdListener {
    void onAdReady();

    void onAdClosed(boolean fullyWatched);

    void onAdRewarded();

    void onAdFailed(String error);

    void onAdClicked();
}
