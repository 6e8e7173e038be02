/*
 * Callback contract for a native mediation adapter that adds an impression event and three ways to
 * report a successful load: a custom template ad, that ad plus a name string, or a NativeAdMapper.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import com.google.android.gms.ads.AdError;

public interface NativeAdListener {
    void onAdClicked(MediationNativeAdapter mediationNativeAdapter);

    void onAdClosed(MediationNativeAdapter mediationNativeAdapter);

    void onAdFailedToLoad(MediationNativeAdapter mediationNativeAdapter, AdError error);

    void onAdImpression(MediationNativeAdapter mediationNativeAdapter);

    void onAdLoaded(MediationNativeAdapter mediationNativeAdapter, NativeCustomTemplateAd ad);

    void onAdLoadedWithDetails(MediationNativeAdapter mediationNativeAdapter, NativeCustomTemplateAd ad, String name);

    void onAdLoadedWithMapper(MediationNativeAdapter mediationNativeAdapter, NativeAdMapper nativeAdMapper);

    void onAdOpened(MediationNativeAdapter mediationNativeAdapter);
}
