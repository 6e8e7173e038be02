/*
 * Callback contract for an interstitial mediation adapter; a load failure can be reported either
 * as an AdError object or as a bare integer code, through two separate methods.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

import com.google.android.gms.ads.AdError;

public interface InterstitialAdListener {
    void onAdClicked(MediationInterstitialAdapter mediationInterstitialAdapter);

    void onAdClosed(MediationInterstitialAdapter mediationInterstitialAdapter);

    void onAdFailedToLoad(MediationInterstitialAdapter mediationInterstitialAdapter, AdError error);

    void onAdFailedToLoadWithCode(MediationInterstitialAdapter mediationInterstitialAdapter, int errorCode);

    void onAdOpened(MediationInterstitialAdapter mediationInterstitialAdapter);
}
