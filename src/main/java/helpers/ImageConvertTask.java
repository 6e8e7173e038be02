/*
 * Decodes a picked image in doInBackground, writes it as a JPEG into the activity's cache
 * directory and passes that file's uri to the callback. A bitmap that fails validation, a write
 * error, or a throwable routed to onError reaches the callback as null instead.
 */
package helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;

import app.filters.AppUtils;
import app.filters.BackgroundTask;
import app.filters.BitmapLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Converts a picked JPEG/HEIC image (type 4358) into a JPEG in the app's cache, upright by its EXIF
 * orientation, and hands the new file's uri to the callback; null when it cannot be decoded or
 * written.
 */
public class ImageConvertTask extends BackgroundTask<Uri, Uri> {
    private final Activity activity;
    private final Callback callback;

    public interface Callback {
        void onConverted(Uri uri);
    }

    public ImageConvertTask(Activity activity, Lifecycle lifecycle, Callback callback) {
        super(lifecycle);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Uri doInBackground(Uri source) {
        Bitmap bitmap = BitmapLoader.loadScaledBitmap(activity.getContentResolver(), source, AppUtils.maxImageSize * AppUtils.maxImageSize, null);
        if (!AppUtils.isValidBitmap(bitmap)) {
            return null;
        }
        // The name carries the current time in milliseconds, so a file written in an earlier run
        // is not reused.
        File file = new File(activity.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            AppUtils.logException(e);
            return null;
        } finally {
            // Recycled in finally so the bitmap is released whether or not the write succeeds; the
            // returned uri refers only to the written file.
            AppUtils.recycleBitmap(bitmap);
        }
        return Uri.fromFile(file);
    }

    @Override
    protected void onPostExecute(Uri uri) {
        callback.onConverted(uri);
    }

    @Override
    protected void onError(Throwable throwable) {
        AppUtils.logException(throwable);
        // The callback is still told, with null, so it sees this failure the same way as a failed
        // decode.
        callback.onConverted(null);
    }
}
