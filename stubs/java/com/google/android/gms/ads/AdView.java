// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView: loading reports loaded and shows a plain view; nothing is fetched; an empty ad unit id fails as an invalid request.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The result arrives on the main thread, as from the real SDK, so a listener set right after
     * this call still hears it.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("".equals(adUnitId)) {
                    // AdRequest.ERROR_CODE_INVALID_REQUEST
                    if (adListener != null) adListener.onAdFailedToLoad(1);
                    return;
                }
                removeAllViews();
                TextView view = new TextView(getContext());
                view.setText(adUnitId == null ? "Ad" : "Ad " + adUnitId);
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.LTGRAY);
                float density = getResources().getDisplayMetrics().density;
                AdSize size = adSize == null ? AdSize.BANNER : adSize;
                addView(view, new LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density)));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
