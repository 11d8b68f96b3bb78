// Stand-in for Facebook Audience Network's com.facebook.ads.AdView: loading reports loaded and shows a plain view; nothing is fetched; an empty placement has no fill.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        // onAdClicked and onLoggingImpression are never called here, while the real view reports
        // clicks and impressions through them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    if (adListener != null) adListener.onError(AdView.this, new AdError(1001, "No fill"));
                    return;
                }
                removeAllViews();
                TextView view = new TextView(getContext());
                view.setText("Ad " + placementId);
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.LTGRAY);
                float density = getResources().getDisplayMetrics().density;
                int width = adSize.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (adSize.getWidth() * density);
                addView(view, new LayoutParams(width, (int) (adSize.getHeight() * density)));
                if (adListener != null) {
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }
}
