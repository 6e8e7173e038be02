/* Stand-in for Google Mobile Ads' internal crash reporter (not served here): reports go nowhere. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class yb0 {
    private static final yb0 INSTANCE = new yb0();

    public static yb0 c(Context context) {
        return INSTANCE;
    }

    public void b(Throwable error, String where) {
    }
}
