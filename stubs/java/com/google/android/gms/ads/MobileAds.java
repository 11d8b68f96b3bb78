// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds: hands out the rewarded video ad, which fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /** One ad for the process, as in the real SDK. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) rewardedVideoAd = new Video();
        return rewardedVideoAd;
    }

    private static final class Video implements RewardedVideoAd, RewardItem {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        /** The ad is loaded at once; the listener hears it on the main thread, as from the real SDK. */
        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
            loaded = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onRewardedVideoAdLoaded();
                }
            });
        }

        /**
         * A loaded ad is watched through: opened, started, completed and rewarded; the user closes
         * it two seconds later.
         */
        @Override
        public void show() {
            if (!loaded || listener == null) return;
            loaded = false;
            final RewardedVideoAdListener shown = listener;
            shown.onRewardedVideoAdOpened();
            shown.onRewardedVideoStarted();
            shown.onRewardedVideoCompleted();
            shown.onRewarded(this);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    shown.onRewardedVideoAdClosed();
                }
            }, 2000);
        }

        @Override
        public String getType() {
            return "coins";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    }
}
