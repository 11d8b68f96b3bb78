/*
 * Shows a Google Mobile Ads banner inside a caller-supplied FrameLayout and passes its events on
 * to a BannerEventListener. The constructor builds the AdView from the shared AppContext.context
 * and the ad unit id, so that context must be set first. loadBanner then sets the size, adds the
 * view to the container, attaches the listener and requests the ad, in that order. Load success
 * and failure are also written through DebugLog, tagged with the unit id.
 */
package com.b.ads.admob;

import android.widget.FrameLayout;

import com.b.ads.core.AppContext;
import com.b.ads.core.DebugLog;
import com.sdk.ads.listener.BannerEventListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

public class AdMobBanner {

    public static final AdSize BANNER_SIZE = AdSize.BANNER;
    public static final AdSize LEADERBOARD_SIZE = AdSize.LEADERBOARD;
    public static final AdSize MEDIUM_RECTANGLE_SIZE = AdSize.MEDIUM_RECTANGLE;
    public static final AdSize FULL_BANNER_SIZE = AdSize.FULL_BANNER;
    public static final AdSize LARGE_BANNER_SIZE = AdSize.LARGE_BANNER;


    private FrameLayout container;
    private String adUnitId;
    private AdView adView;
    private WeakReference<AdView> adViewRef;
    /**
     * Built once per instance and reused by every loadBanner call.
     */
    private AdRequest adRequest = new AdRequest.Builder().build();
    private BannerEventListener listener = null;

    public AdMobBanner(FrameLayout container, String adUnitId) {
        this.container = container;
        this.adUnitId = adUnitId;
        adView = new AdView(AppContext.context);
        adViewRef = new WeakReference<>(adView);
        adViewRef.get().setAdUnitId(adUnitId);
    }

    public void setListener(BannerEventListener listener) {
        this.listener = listener;
    }

    /**
     * Call at most once per instance: each call adds the same AdView to the container, and Android
     * refuses to add a view that already has a parent.
     */
    public void loadBanner(final AdSize adSize) {
        adViewRef.get().setAdSize(adSize);
        container.addView(adViewRef.get());
        // Runs before loadAd so that load callbacks reach the listener. setListener must be called
        // before this method, because a null listener leaves the AdView without an AdListener.
        attachListener();
        adViewRef.get().loadAd(adRequest);
    }

    private void attachListener() {
        if (listener == null) {
            return;
        }
        adViewRef.get().setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
                super.onAdFailedToLoad(errorCode);
                DebugLog.logDebug("MobBannerAd", adUnitId + "MobLoadBanner加载失败" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
                super.onAdLoaded();
                DebugLog.logDebug("MobBannerAd", adUnitId + "MobLoadBanner加载成功");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                listener.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                listener.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                listener.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                listener.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                listener.onAdImpression();
            }
        });
    }
}
