/*
 * Loads a Facebook native banner ad and, once it arrives, renders it with the SDK's
 * NativeBannerAdView template into a caller-supplied FrameLayout. The constructor fixes the colour
 * scheme: it sets the default colours first and then copies them into a NativeAdViewAttributes
 * object. loadAd creates the ad from AppContext.context and the placement id, attaches the
 * listener and starts loading. The loaded callback forwards to the listener and then calls
 * renderAd. Rendering is started only from that callback, so nothing is shown unless setListener
 * was called before loadAd.
 */
package com.b.ads.facebook;

import android.view.View;
import android.widget.FrameLayout;

import com.b.ads.core.AppContext;
import com.b.ads.core.DebugLog;
import com.sdk.ads.listener.NativeAdEventListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.facebook.ads.NativeBannerAdView.Type;

import java.lang.ref.WeakReference;

public class FbNativeBanner {

    private WeakReference<NativeBannerAd> adRef;
    private NativeBannerAd nativeAd = null;
    /**
     * Read when the ad is rendered, so setAdViewType takes effect if it is called before the load
     * completes.
     */
    private Type adViewType = Type.HEIGHT_100;
    private NativeAdViewAttributes viewAttributes;
    private NativeAdEventListener listener = null;

    private int backgroundColor;
    private int titleTextColor;
    private int buttonTextColor;
    private int descriptionTextColor;
    private int buttonColor;

    private FrameLayout container;
    private String placementId;

    public FbNativeBanner(FrameLayout container, String placementId) {
        this.container = container;
        this.placementId = placementId;
        // Must run before initViewAttributes, which copies the colour fields into the attributes.
        // In the reverse order the attributes would get the int default of zero.
        initDefaultColors();
        initViewAttributes();
    }

    public void loadAd() {
        nativeAd = new NativeBannerAd(AppContext.context, placementId);
        adRef = new WeakReference<>(nativeAd);
        attachListener();
        adRef.get().loadAd();
    }

    private void attachListener() {
        if (listener == null) {
            return;
        }
        adRef.get().setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(ad, adError);
                DebugLog.logDebug("FbNativeBannerAd", placementId + "FBLoadBanner加载失败" + adError.getErrorCode() + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded(ad);
                renderAd();
                DebugLog.logDebug("FbNativeBannerAd", placementId + "FBLoadBanner加载成功");
            }

            @Override
            public void onAdClicked(Ad ad) {
                DebugLog.logDebug("FbNativeBannerAd", placementId + "FBLoadBanner点击");
                listener.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                listener.onMediaDownloaded(ad);
            }
        });
    }

    /**
     * Skips rendering when the ad has been garbage-collected or has not finished loading.
     * Otherwise it replaces everything in the container with the newly rendered view at index 0.
     */
    private void renderAd() {
        if (adRef.get() == null || !adRef.get().isAdLoaded()) {
            return;
        }
        container.removeAllViews();
        View adView = NativeBannerAdView.render(AppContext.context, adRef.get(), getAdViewType(), viewAttributes);
        container.addView(adView, 0);
    }

    private void initViewAttributes() {
        viewAttributes = new NativeAdViewAttributes()
                .setBackgroundColor(backgroundColor)
                .setTitleTextColor(titleTextColor)
                .setDescriptionTextColor(descriptionTextColor)
                .setButtonBorderColor(buttonColor)
                .setButtonTextColor(buttonTextColor)
                .setButtonColor(buttonColor);
    }

    private void initDefaultColors() {
        // ARGB values with full alpha; buttonColor also serves as the button border colour.
        backgroundColor = 0xffffffff;
        titleTextColor = 0xff4e5665;
        buttonTextColor = 0xffffffff;
        descriptionTextColor = 0xff90949c;
        buttonColor = 0xff4080ff;
    }

    public void setListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    public Type getAdViewType() {
        return adViewType;
    }

    public void setAdViewType(Type adViewType) {
        this.adViewType = adViewType;
    }

}
