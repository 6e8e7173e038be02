/*
 * Loads a bitmap from a path string and wraps it in an ImageDecoration. A path containing
 * "/android_asset/" is read from packaged assets; any other path goes through the content
 * resolver. The result goes to PathBitmapCallback.onLoaded together with an asset flag. The flag
 * lives in isAsset: decodePath writes it and deliverBitmap reads it, so results and errors both
 * carry the value left by the last decodePath. onCancel clears it after notifying the callback.
 */
package app.studio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.filters.AppUtils;
import app.filters.BackgroundTask;
import app.filters.BitmapLoader;

import com.media.zatashima.studio.decoration.ImageDecoration;

import callbacks.PathBitmapCallback;

import gallery.model.ImageMetadata;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.lang.ref.WeakReference;

public final class BitmapPathTask extends BackgroundTask {
    private final WeakReference activityRef;
    private final int sampleSize;
    private final PathBitmapCallback callback;
    private boolean isAsset;

    public BitmapPathTask(Activity activity, androidx.lifecycle.Lifecycle lifecycle, int sampleSize, PathBitmapCallback callback) {
        super(lifecycle);
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.sampleSize = sampleSize;
        this.callback = callback;
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public Object doInBackground(Object inputData) {
        return this.decodePath((String)inputData);
    }

    @Override
    protected void onError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        this.deliverBitmap((ImageDecoration)null);
    }

    @Override
    public void onPostExecute(Object resultData) {
        this.deliverBitmap((ImageDecoration)resultData);
    }

    @Override
    protected void onCancel() {
        this.callback.onCancel();
        this.isAsset = false;
    }

    /**
     * Returns null when the activity is invalid, path is null, or the bitmap fails isValidBitmap.
     */
    protected ImageDecoration decodePath(String path) {
        ImageDecoration bitmapInfo = null;
        if (AppUtils.isActivityValid((Activity)this.activityRef.get()) && path != null) {
            // This is a case-sensitive substring test; for an asset path, only the path part of
            // the parsed Uri is passed to loadAssetBitmap.
            this.isAsset = StringsKt.contains(path, "/android_asset/", false);
            Bitmap bitmap;
            if (this.isAsset) {
                bitmap = BitmapLoader.loadAssetBitmap((Context)this.activityRef.get(), Uri.parse(path).getPath());
            } else {
                Activity activity = (Activity)this.activityRef.get();
                Intrinsics.checkNotNull(activity);
                // Null metadata is passed because only the scaled bitmap is wanted, using
                // sampleSize from the constructor.
                bitmap = BitmapLoader.loadScaledBitmap(activity.getContentResolver(), Uri.parse(path), this.sampleSize, (ImageMetadata)null);
            }

            if (AppUtils.isValidBitmap(bitmap)) {
                bitmapInfo = new ImageDecoration(bitmap, path);
            }
        }

        return bitmapInfo;
    }

    protected void deliverBitmap(ImageDecoration bitmapInfo) {
        this.callback.onLoaded(bitmapInfo, this.isAsset);
    }
}
