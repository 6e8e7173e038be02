/*
 * Loads the tapped frame at full size in the background once the opening animation has ended, and
 * shows it in a pinch-zoom image view. onPreExecute shows a loading dialog. loadFullBitmap decodes
 * the frame at the item's position from the GIF and shrinks it to the screen's pixel count.
 * onImageLoaded handles both results and dismisses the dialog if it is still showing. On success a
 * new PhotoViewAttacher replaces any old one, the zoom view is hidden, and zoom and tap events
 * drive the overlay layer. On failure a toast is shown and the activity's pending action is
 * posted, which animates the preview back into its cell.
 */
package com.media.zatashima.studio;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import app.filters.AppUtils;
import app.filters.BackgroundTask;

import app.resources.values.Integers;
import app.resources.Strings;

import app.ui.ActionBarController;
import app.ui.ViewUtils;

import com.media.zatashima.studio.controller.AppDialogs;

import java.io.IOException;

import uk.co.senab.photoview.PhotoViewAttacher;

import pl.droidsonroids.gif.GifDrawable;

class ExportImageActivity$PreviewAnimationListener$LoadFullImageTask extends BackgroundTask {

    /**
     * Gives this task the activity and the tapped item through the listener that started it.
     */
    final ExportImageActivity$PreviewAnimationListener previewListener;

    private ActionBarController progressDialog;

    ExportImageActivity$PreviewAnimationListener$LoadFullImageTask(
            ExportImageActivity$PreviewAnimationListener listener, Lifecycle owner) {
        super(owner);
        this.previewListener = listener;
    }

    /**
     * The overlay stays shown only while the zoom scale is within 0.1 of 1. For example, a scale
     * of 1.05 keeps it visible and a scale of 1.5 hides it.
     */
    private void updateVisibilityFromZoom(RectF rect) {
        boolean show =
                Math.abs(ExportImageActivity.getPhotoAttacher(previewListener.activity).getScale() - 1) <= 0.1f;
        ExportImageActivity.getFullImageLayer(previewListener.activity).setVisibility(
                show ? View.VISIBLE : View.GONE);
    }

    /**
     * Each tap toggles the overlay layer with a fade. A visible layer fades 1 to 0 and is then
     * set to GONE. A hidden layer is made visible first so it can fade in from 0 to 1.
     */
    private void fadeOnTransform(View view, float rotation, float scale) {
        final boolean hideShowing =
                ViewUtils.isVisible(ExportImageActivity.getFullImageLayer(previewListener.activity));
        final float open = hideShowing ? 1 : 0;
        final float close = hideShowing ? 0 : 1;

        // The layer is made visible first so that a fade-in from alpha 0 can be drawn at all; for
        // a fade-out it is already visible.
        ExportImageActivity.getFullImageLayer(previewListener.activity).setVisibility(View.VISIBLE);

        AlphaAnimation fadeAnimation = new AlphaAnimation(open, close);
        fadeAnimation.setDuration(
                previewListener.activity.getResources().getInteger(
                        Integers.fadeDuration));
        // The listener sets the layer to GONE only after a fade-out, because a finished alpha
        // animation does not change visibility by itself.
        fadeAnimation.setAnimationListener(
                new ExportImageActivity$PreviewAnimationListener$LoadFullImageTask$FadeAnimationListener(
                        this, hideShowing));

        ExportImageActivity.getFullImageLayer(previewListener.activity).startAnimation(fadeAnimation);
    }

    @Override
    protected Object doInBackground(Object input) {
        return loadFullBitmap((Void) input);
    }

    @Override
    protected void onError(Throwable error) {
        onImageLoaded(null);
    }

    @Override
    protected void onPostExecute(Object result) {
        onImageLoaded((Bitmap) result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = AppDialogs.createLoadingDialog(
                previewListener.activity,
                false);
        progressDialog.show(false);
    }

    protected Bitmap loadFullBitmap(Void input) {
        try {
            GifDrawable gifDrawable =
                    new GifDrawable(
                            previewListener.activity.getContentResolver(),
                            ExportImageActivity.getImageUri(previewListener.activity));
            // The frame index is the item's position, which LoadFramesTask set from the frame's
            // place in the GIF.
            Bitmap result = gifDrawable.seekToFrameAndGet(previewListener.item.getPosition());

            gifDrawable.recycle();

            // An invalid frame is recycled and replaced by null, which sends onImageLoaded to its
            // error branch.
            if (!AppUtils.isValidBitmap(result)) {
                AppUtils.recycleBitmap(result);
                return null;
            }

            // The pixel budget is the screen area; a 1080 by 2400 screen, for example, gives
            // 2,592,000.
            float imageScaleFactor =
                    AppUtils.calculateScale(
                            result.getWidth(),
                            result.getHeight(),
                            (int) (ExportImageActivity.getScreenHeight(previewListener.activity)
                                    * ExportImageActivity.getScreenWidth(previewListener.activity)));

            int bitmapWidth = 0;
            int bitmapHeight = 0;

            // A factor of exactly 1 leaves both sizes at 0, so the scaling step is skipped and the
            // decoded bitmap is returned as it is. A factor of 0.5 on a 2000 by 1000 frame gives
            // 1000 by 500.
            if (Float.compare(imageScaleFactor, 1f) != 0) {
                bitmapWidth = (int) (result.getWidth() * imageScaleFactor + 0.5f);
                bitmapHeight = (int) (result.getHeight() * imageScaleFactor + 0.5f);
            }

            if (bitmapHeight != 0 && bitmapWidth != 0) {
                Bitmap scaled = Bitmap.createScaledBitmap(
                        result,
                        bitmapWidth,
                        bitmapHeight,
                        true);
                // The unscaled source is recycled once the scaled copy exists, so only one bitmap
                // leaves this method.
                AppUtils.recycleBitmap(result);
                result = scaled;
            }

            return result;

        } catch (IOException ignored) {
            // An unreadable URI gives null, which onPostExecute turns into the error path.
            return null;
        }
    }

    protected void onImageLoaded(Bitmap result) {
        if (AppUtils.isValidBitmap(result)) {
            ExportImageActivity.getImageView(previewListener.activity).setImageBitmap(result);
            // Stored on the activity so that the close listener can recycle it when the preview is
            // dismissed.
            ExportImageActivity.setCurrentBitmap(previewListener.activity, result);

            // Any earlier attacher is cleaned up before a new one is bound to the same image view.
            if (ExportImageActivity.getPhotoAttacher(previewListener.activity) != null) {
                ExportImageActivity.getPhotoAttacher(previewListener.activity).cleanup();
            }

            ExportImageActivity.setPhotoAttacher(previewListener.activity, null);
            ExportImageActivity.setPhotoAttacher(previewListener.activity,
                    new PhotoViewAttacher(ExportImageActivity.getImageView(previewListener.activity)));

            // Zooming away from scale 1 hides the overlay, and each tap toggles it with a fade.
            ExportImageActivity.getPhotoAttacher(previewListener.activity)
                    .setOnMatrixChangeListener(this::updateVisibilityFromZoom);
            ExportImageActivity.getPhotoAttacher(previewListener.activity)
                    .setOnViewTapListener(this::fadeOnTransform);

            ExportImageActivity.setLoading(previewListener.activity, false);
            // The zoom view stood in for the image during the opening animation and is hidden once
            // the full bitmap is on screen.
            ExportImageActivity.getZoomView(previewListener.activity).setVisibility(View.GONE);

        } else {
            ExportImageActivity.setLoading(previewListener.activity, false);
            Toast.makeText(
                            previewListener.activity,
                            Strings.loadError,
                            Toast.LENGTH_LONG)
                    .show();

            // Posting the pending action runs the reverse animation, which returns the failed
            // preview to its grid cell.
            if (ExportImageActivity.getPendingAction(previewListener.activity) != null) {
                new Handler(Looper.getMainLooper())
                        .post(ExportImageActivity.getPendingAction(previewListener.activity));
            }
        }

        // This runs on both branches, so the dialog opened in onPreExecute is closed whatever the
        // outcome.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
