// Stand-in for the ad SDK's interstitial listener (com.norlanex.mdt.interstitial.InterstitialAdListener).
package com.norlanex.mdt.interstitial;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdClicked();

    void onAdClosed();

    void onAdFailed(String error);
}
