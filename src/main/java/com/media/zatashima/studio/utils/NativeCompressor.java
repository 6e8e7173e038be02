/*
 * Binds Compress and init to native code in zatashima_o, which is loaded once when the class is
 * first initialized.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;

public abstract class NativeCompressor {

    static {
        System.loadLibrary("zatashima_o");
    }

    public static native int Compress(Context context, String[] paths, int outputWidth, int outputHeight, int convertToPng);

    public static native void init(Context context);
}
