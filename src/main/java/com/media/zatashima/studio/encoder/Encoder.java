/*
 * Declares the Java entry points of a native library that handles license checks, compression and
 * the encoding of images. Callers pass a Context and file paths or bitmaps, and the native side
 * does all the work. The only Java logic is the static block, which loads the library before any
 * of these methods can be linked.
 */
package com.media.zatashima.studio.encoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.media.zatashima.studio.decoration.ImageDecoration;
import com.media.zatashima.studio.model.BitmapInfo;

import java.util.ArrayList;

public abstract class Encoder {
    static {
        System.loadLibrary("zatashima_en");
    }

    public static native int getAuthKey(Context context);
    public static native boolean checkLicense(Context context);
    public static native void init(Context context);

    public static native int compress(Context context, String inFilePath, String outFilePath, int width, int height, float strength);
    /**
     * process and processV have the same parameter list, and both take an int authKey, the same
     * type getAuthKey returns.
     */
    public static native int process(Context context, String inPath, String outPath, int authKey, boolean useFrame, boolean useBlur, float blurStrength, int fillColor, boolean doMirroring, int loopCnt, int mode);
    public static native int processV(Context context, String inPath, String outPath, int authKey, boolean useFrame, boolean useBlur, float blurStrength, int fillColor, boolean doMirroring, int loopCnt, int mode);

    /**
     * Every layer of the final image goes in one call: the per-frame BitmapInfo list, the fill,
     * frame, mask, blur and sticker bitmaps, the decorations, a matrix and a color filter, plus
     * the output width and height.
     */
    public static native int encode(Context context, ArrayList<BitmapInfo> bitmapInfoList, Bitmap fillBitmap, Bitmap frameBitmap, Bitmap maskBitmap, Bitmap blurBitmap, Bitmap stickerBitmap, ArrayList<ImageDecoration> decorationBitmap, float[] matrixValues, int fillColor, int filterCount, int width, int height, boolean doMirroring, float[] colorFilter);
}
