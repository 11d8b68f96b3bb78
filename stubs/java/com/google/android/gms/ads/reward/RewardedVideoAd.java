// Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.RewardedVideoAd: the rewarded video ad type (the app calls none of its members).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
