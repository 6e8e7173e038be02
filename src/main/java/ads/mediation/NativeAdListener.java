package ads.mediation;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.internal.ads.cz;

import s3.b_2;

/**
 * Callbacks for a mediated native ad. A load can be reported three ways: with an ad object, with
 * an ad object and a name, or through a mapper.
 */
public interface NativeAdListener {
    void onAdClicked(MediationNativeAdapter mediationNativeAdapter);

    void onAdClosed(MediationNativeAdapter mediationNativeAdapter);

    void onAdFailedToLoad(MediationNativeAdapter mediationNativeAdapter, b_2 error);

    void onAdImpression(MediationNativeAdapter mediationNativeAdapter);

    void onAdLoaded(MediationNativeAdapter mediationNativeAdapter, cz ad);

    void onAdLoadedWithDetails(MediationNativeAdapter mediationNativeAdapter, cz ad, String name);

    void onAdLoadedWithMapper(MediationNativeAdapter mediationNativeAdapter, NativeAdMapper nativeAdMapper);

    void onAdOpened(MediationNativeAdapter mediationNativeAdapter);
}
