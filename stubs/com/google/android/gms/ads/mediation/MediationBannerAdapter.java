/* Stand-in for Google Mobile Ads (not served here): the type of a mediated ad's adapter; nothing implements it. */
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdapter {
}
