/* Stand-in for Google Mobile Ads (not served here): starts nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
