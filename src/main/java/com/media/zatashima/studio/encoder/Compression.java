/*
 * Wraps a native library that compresses a Bitmap's pixels into a file, decompresses that file
 * into a texture of a given size, and deletes it again. The public methods run small checks and
 * then call the private native entry points.
 */
package com.media.zatashima.studio.encoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

public abstract class Compression {
    static {
        System.loadLibrary("zatashima_c");
    }

    public static native int init(Context context);
    private static native int remove(String path);
    private static native boolean CompressBitmap(Bitmap bitmap, int bitmapSize, String compressedPath);
    private static native boolean DecompressFileToTexture(String compressedPath, int width, int height);

    public static boolean compressBitmapToFile(Bitmap bitmap, String compressedPath) {
        // The native side is given the pixel byte count explicitly; for example, a 100x50
        // ARGB_8888 bitmap gives 100 * 50 * 4 = 20000.
        int bitmapSize = bitmap.getByteCount();
        return CompressBitmap(bitmap, bitmapSize, compressedPath);
    }

    public static boolean decompressToTexture(String compressedPath, int width, int height) {
        if (TextUtils.isEmpty(compressedPath)) return false;
        return DecompressFileToTexture(compressedPath, width, height);
    }

    public static void clearCompressedFile(String compressedPath) {
        if (TextUtils.isEmpty(compressedPath)) return;
        remove(compressedPath);
    }
}
