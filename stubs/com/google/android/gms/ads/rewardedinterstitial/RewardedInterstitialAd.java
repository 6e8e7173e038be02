/* Stand-in for Google Mobile Ads (not served here): a rewarded interstitial that never loads. */
package com.google.android.gms.ads.rewardedinterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAd {
    /** Nothing is fetched: the callback hears, on the main thread, that no ad filled. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill.")));
    }
}
