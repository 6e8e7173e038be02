/* Stand-in for Google Mobile Ads (not served here): an empty ad request. */
package com.google.android.gms.ads;

public class AdRequest {
    /** The request in the form the SDK's loaders take; the stand-in has no other form. */
    public AdRequest toInternal() {
        return this;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
