/*
 * Decodes a content Uri into a bitmap scaled by sampleSize, stores it in a new BitmapInfo and
 * passes it to BitmapInfoCallback.onDecoded. doInBackground casts its input to Uri. Results and
 * errors both go through deliverInfo, so a failure arrives as null, while cancellation calls
 * onCancel. The activity is held weakly and checked before each decode.
 */
package app.studio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.media.zatashima.studio.model.BitmapInfo;

import app.filters.AppUtils;
import app.filters.BackgroundTask;
import app.filters.BitmapLoader;

import gallery.model.ImageMetadata;

import java.lang.ref.WeakReference;

import callbacks.BitmapInfoCallback;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapUriTask extends BackgroundTask {
    private final WeakReference activityRef;
    private final int sampleSize;
    private final BitmapInfoCallback callback;

    public BitmapUriTask(Activity activity, androidx.lifecycle.Lifecycle lifecycle, int sampleSize, BitmapInfoCallback callback) {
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
        return this.decodeUri((Uri)inputData);
    }

    @Override
    protected void onError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        this.deliverInfo((BitmapInfo)null);
    }

    @Override
    public void onPostExecute(Object resultData) {
        this.deliverInfo((BitmapInfo)resultData);
    }

    @Override
    protected void onCancel() {
        // Cancellation skips deliverInfo, so onDecoded is not called for a cancelled task.
        this.callback.onCancel();
    }

    /**
     * Returns null when the activity is invalid, uri is null, the bitmap fails isValidBitmap, or
     * saveBitmap returns false.
     */
    protected BitmapInfo decodeUri(Uri uri) {
        BitmapInfo bitmapInfo = null;
        if (AppUtils.isActivityValid((Activity)this.activityRef.get()) && uri != null) {
            Activity activity = (Activity)this.activityRef.get();
            Intrinsics.checkNotNull(activity);

            // No ImageMetadata is passed, so, unlike the batch loader, this task records no
            // original size or orientation on the BitmapInfo.
            Bitmap bitmap = BitmapLoader.loadScaledBitmap(activity.getContentResolver(), uri, this.sampleSize, (ImageMetadata)null);
            if (!AppUtils.isValidBitmap(bitmap)) {
                return null;
            }
            BitmapInfo candidate = new BitmapInfo();
            candidate.setHandler(AppUtils.newHandler());
            boolean bitmapSaved = candidate.saveBitmap(bitmap);
            if (bitmapSaved) {
                bitmapInfo = candidate;
            }
        }

        return bitmapInfo;
    }

    protected void deliverInfo(BitmapInfo bitmapInfo) {
        this.callback.onDecoded(bitmapInfo);
    }
}
