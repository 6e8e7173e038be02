/*
 * Callback contract through which a banner mediation adapter reports load success or failure,
 * clicks, opening, closing and leaving the app; each call names the adapter that raised it.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

import com.google.android.gms.ads.AdError;

public interface BannerAdListener {
    void onAdClicked(MediationBannerAdapter mediationBannerAdapter);

    void onAdClosed(MediationBannerAdapter mediationBannerAdapter);

    void onAdFailedToLoad(MediationBannerAdapter mediationBannerAdapter, AdError error);

    void onAdLeftApplication(MediationBannerAdapter mediationBannerAdapter);

    void onAdLoaded(MediationBannerAdapter mediationBannerAdapter);

    void onAdOpened(MediationBannerAdapter mediationBannerAdapter, String name, String value);
}
