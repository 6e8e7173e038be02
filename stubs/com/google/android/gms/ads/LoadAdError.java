/* Stand-in for Google Mobile Ads (not served here): why an ad did not load. */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
