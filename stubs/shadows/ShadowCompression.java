package shadows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the app's native layer store (library zatashima_c), which cannot load on the JVM.
 * A bitmap's pixels are kept in the named temp file (as a lossless PNG, which BitmapFactory reads
 * back too); DecompressFileToTexture reads them back into the GL texture bound by the caller;
 * remove deletes the file.
 */
@Implements(className = "com.media.zatashima.studio.encoder.Compression", isInAndroidSdk = false)
public class ShadowCompression {

    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected static int init(Context context) {
        return 0;
    }

    @Implementation
    protected static int remove(String path) {
        return new File(path).delete() ? 0 : -1;
    }

    @Implementation
    protected static boolean CompressBitmap(Bitmap bitmap, int bitmapSize, String compressedPath) {
        try (OutputStream out = new FileOutputStream(compressedPath)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected static boolean DecompressFileToTexture(String compressedPath, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
        if (bitmap == null) {
            return false;
        }
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        return true;
    }
}
