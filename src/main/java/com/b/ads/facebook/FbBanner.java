/*
 * Shows a Facebook Audience Network banner in a caller-supplied FrameLayout and passes its events
 * on to a NativeAdEventListener. The AdView is created in loadBanner from AppContext.context, the
 * placement id and the chosen size. It is added to the container before the listener is attached
 * and the load starts. Errors, loads and clicks are also logged through DebugLog with the
 * placement id.
 */
package com.b.ads.facebook;

import android.widget.FrameLayout;

import com.b.ads.core.AppContext;
import com.b.ads.core.DebugLog;
import com.sdk.ads.listener.NativeAdEventListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.lang.ref.WeakReference;

public class FbBanner {

    public static final AdSize BANNER_50_SIZE = AdSize.BANNER_HEIGHT_50;
    public static final AdSize BANNER_90_SIZE = AdSize.BANNER_HEIGHT_90;
    public static final AdSize RECTANGLE_250_SIZE = AdSize.RECTANGLE_HEIGHT_250;

    private AdView adView = null;
    private WeakReference<AdView> adViewRef;
    private NativeAdEventListener listener = null;
    private FrameLayout container;
    private String placementId;

    public FbBanner(FrameLayout container, String placementId) {
        this.container = container;
        this.placementId = placementId;
    }

    public void setListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds a new AdView and adds it next to any earlier one in the container. Set the
     * listener beforehand, because attachListener does nothing when it is null.
     */
    public void loadBanner(AdSize adSize) {
        adView = new AdView(AppContext.context, placementId, adSize);
        adViewRef = new WeakReference<>(adView);
        container.addView(adViewRef.get());
        attachListener();
        adViewRef.get().loadAd();
    }

    private void attachListener() {
        if (listener == null) {
            return;
        }
        adViewRef.get().setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(ad, adError);
                // Logs the SDK's numeric error code and message next to the placement id.
                DebugLog.logDebug("FbBannerAd", placementId + "FBLoadBanner加载失败" + adError.getErrorCode() + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded(ad);
                DebugLog.logDebug("FbBannerAd", placementId + "FBLoadBanner加载成功");
            }

            @Override
            public void onAdClicked(Ad ad) {
                DebugLog.logDebug("FbBannerAd", placementId + "FBLoadBanner点击");
                listener.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                listener.onLoggingImpression(ad);
            }
        });
    }
}
