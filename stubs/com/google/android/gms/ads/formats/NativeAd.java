/* Stand-in for Google Mobile Ads (not served here): a native ad, of which only its image type is named. */
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
    public abstract static class Image {
    }
}
