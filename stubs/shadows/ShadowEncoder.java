package shadows;

import android.content.Context;
import android.graphics.Bitmap;

import com.media.zatashima.studio.decoration.ImageDecoration;
import com.media.zatashima.studio.model.BitmapInfo;
import com.media.zatashima.studio.utils.MediaSaver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * Stand-in for the app's native encoder (library zatashima_en), which cannot load on the JVM. Its
 * work calls back into the Java twins in MediaSaver (compress, process, processV, and process
 * with the list after the bitmaps for encode); this hands each call on to its twin. No key is
 * made (getAuthKey answers 0) and the licence check refuses.
 */
@Implements(className = "com.media.zatashima.studio.encoder.Encoder", isInAndroidSdk = false)
public class ShadowEncoder {

    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected static int getAuthKey(Context context) {
        return 0;
    }

    @Implementation
    protected static boolean checkLicense(Context context) {
        return false;
    }

    @Implementation
    protected static void init(Context context) {}

    @Implementation
    protected static int compress(Context context, String inFilePath, String outFilePath, int width, int height, float strength) {
        MediaSaver.compress(context, inFilePath, outFilePath, width, height, strength);
        return 0;
    }

    @Implementation
    protected static int process(Context context, String inPath, String outPath, int authKey, boolean useFrame, boolean useBlur,
                                 float blurStrength, int fillColor, boolean doMirroring, int loopCnt, int mode) {
        MediaSaver.process(context, inPath, outPath, authKey, useFrame, useBlur, blurStrength, fillColor, doMirroring, loopCnt, mode);
        return 0;
    }

    @Implementation
    protected static int processV(Context context, String inPath, String outPath, int authKey, boolean useFrame, boolean useBlur,
                                  float blurStrength, int fillColor, boolean doMirroring, int loopCnt, int mode) {
        MediaSaver.processV(context, inPath, outPath, authKey, useFrame, useBlur, blurStrength, fillColor, doMirroring, loopCnt, mode);
        return 0;
    }

    @Implementation
    protected static int encode(Context context, ArrayList<BitmapInfo> bitmapInfoList, Bitmap fillBitmap, Bitmap frameBitmap,
                                Bitmap maskBitmap, Bitmap blurBitmap, Bitmap stickerBitmap, ArrayList<ImageDecoration> decorationBitmap,
                                float[] matrixValues, int fillColor, int filterCount, int width, int height, boolean doMirroring,
                                float[] colorFilter) {
        MediaSaver.process(context, fillBitmap, frameBitmap, maskBitmap, blurBitmap, stickerBitmap, bitmapInfoList, decorationBitmap,
                matrixValues, fillColor, filterCount, width, height, doMirroring, colorFilter);
        return 0;
    }
}
