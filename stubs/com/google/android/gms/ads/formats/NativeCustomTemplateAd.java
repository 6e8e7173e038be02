/* Stand-in for Google Mobile Ads (not served here): a custom-template native ad; none is ever loaded. */
package com.google.android.gms.ads.formats;

public interface NativeCustomTemplateAd {
}
