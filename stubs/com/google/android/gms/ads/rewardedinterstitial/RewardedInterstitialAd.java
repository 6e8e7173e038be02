/* Stand-in for Google Mobile Ads (not served here): a rewarded interstitial that never loads. */
package com.google.android.gms.ads.rewardedinterstitial;

public abstract class RewardedInterstitialAd {
}
