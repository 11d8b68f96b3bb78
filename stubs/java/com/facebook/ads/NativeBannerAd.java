// Stand-in for Facebook Audience Network's com.facebook.ads.NativeBannerAd: loading reports loaded; nothing is fetched; an empty placement has no fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeBannerAd implements Ad {

    private final String placementId;
    private NativeAdListener adListener;
    private boolean adLoaded;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    if (adListener != null) adListener.onError(NativeBannerAd.this, new AdError(1001, "No fill"));
                    return;
                }
                adLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(NativeBannerAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    String getPlacementId() {
        return placementId;
    }
}
