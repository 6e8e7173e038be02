package ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

import s3.b_2;

/**
 * Callbacks for a mediated interstitial ad. A failed load can be reported either with an error
 * object or with a bare integer code.
 */
public interface InterstitialAdListener {
    void onAdClicked(MediationInterstitialAdapter mediationInterstitialAdapter);

    void onAdClosed(MediationInterstitialAdapter mediationInterstitialAdapter);

    void onAdFailedToLoad(MediationInterstitialAdapter mediationInterstitialAdapter, b_2 error);

    void onAdFailedToLoadWithCode(MediationInterstitialAdapter mediationInterstitialAdapter, int errorCode);

    void onAdOpened(MediationInterstitialAdapter mediationInterstitialAdapter);
}
