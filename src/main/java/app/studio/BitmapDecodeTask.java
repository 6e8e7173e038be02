/*
 * Decodes a drawable resource id into a bitmap, stores it in a new BitmapInfo and passes the
 * result to BitmapInfoCallback.onDecoded. doInBackground casts its input to Integer. onPostExecute
 * and onError both go through deliverInfo, so a failure reaches the callback as null, while
 * cancellation calls onCancel instead. The activity is held through a WeakReference and checked
 * before decoding.
 */
package app.studio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.media.zatashima.studio.model.BitmapInfo;

import app.filters.AppUtils;
import app.filters.BackgroundTask;

import java.lang.ref.WeakReference;

import callbacks.BitmapInfoCallback;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapDecodeTask extends BackgroundTask {
    private final WeakReference activityRef;
    private final BitmapInfoCallback callback;

    public BitmapDecodeTask(Activity activity, androidx.lifecycle.Lifecycle lifecycle, BitmapInfoCallback callback) {
        super(lifecycle);
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public Object doInBackground(Object inputData) {
        return this.decodeResource((Integer)inputData);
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
        this.callback.onCancel();
    }

    /**
     * Returns null when the activity is no longer valid, resId is null, the decoded bitmap fails
     * isValidBitmap, or saveBitmap reports false.
     */
    protected BitmapInfo decodeResource(Integer resId) {
        BitmapInfo bitmapInfo = null;
        if (AppUtils.isActivityValid((Activity)this.activityRef.get()) && resId != null) {
            Activity activity = (Activity)this.activityRef.get();
            Intrinsics.checkNotNull(activity);

            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
            if (!AppUtils.isValidBitmap(bitmap)) {
                return null;
            }
            BitmapInfo candidate = new BitmapInfo();
            // Each BitmapInfo gets its own handler from AppUtils.newHandler before the bitmap is
            // saved into it.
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
