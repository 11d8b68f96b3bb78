// Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.RewardedVideoAd: the rewarded video ad (loading reports loaded, showing grants the reward and closes).
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest adRequest);


    void show();
}
