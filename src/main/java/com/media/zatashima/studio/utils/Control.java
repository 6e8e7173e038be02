/*
 * Binds three static native methods to zatashima_pr, which is loaded once when the class is first
 * initialized.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;

public abstract class Control {

    static {
        System.loadLibrary("zatashima_pr");
    }

    public static native int finish();

    public static native void init(Context context);

    public static native int update(String patternName);
}
