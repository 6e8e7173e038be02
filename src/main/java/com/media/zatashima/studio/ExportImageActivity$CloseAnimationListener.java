/*
 * Returns the preview to its grid cell when the closing animation runs. At the start it brings the
 * list container and grid back to full view and hides the overlay layer, while the zoom view and
 * image view stay shown for the animation. At the end it calls the activity's zoom-out hook first.
 * Then it makes the cell visible again, hides and empties the preview views, cleans up the photo
 * attacher and recycles the current bitmap. It clears the pending action and the animating flag
 * last, so later back presses go to the checkbox or close the activity.
 */
package com.media.zatashima.studio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.filters.AppUtils;

import gallery.model.SortableItem;

class ExportImageActivity$CloseAnimationListener extends AnimatorListenerAdapter {

    final ExportImageActivity activity;
    final View animatedView;
    final SortableItem item;

    ExportImageActivity$CloseAnimationListener(
            ExportImageActivity activity, View view, SortableItem item) {
        this.activity = activity;
        animatedView = view;
        this.item = item;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Alpha is reset to 1 because the opening animation faded the list container to 0.
        ExportImageActivity.getListContainer(activity).setAlpha(1.0f);
        ExportImageActivity.getListContainer(activity).setVisibility(View.VISIBLE);
        if (ExportImageActivity.getRecyclerView(activity) != null) {
            ExportImageActivity.getRecyclerView(activity).setVisibility(View.VISIBLE);
        }

        ExportImageActivity.getFullImageLayer(activity).setVisibility(View.GONE);
        ExportImageActivity.getZoomView(activity).setVisibility(View.VISIBLE);
        ExportImageActivity.getImageView(activity).setVisibility(View.VISIBLE);
        AppUtils.clearImage(ExportImageActivity.getImageView(activity));
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs before any preview state is torn down, so an after-animation action set by the
        // select button still finds the cell view and item.
        ExportImageActivity.onZoomOutEnd(activity, animatedView, item);

        animatedView.setVisibility(View.VISIBLE);
        if (ExportImageActivity.getImageView(activity) != null) {
            ExportImageActivity.getImageView(activity).setVisibility(View.GONE);
        }
        if (ExportImageActivity.getZoomView(activity) != null) {
            ExportImageActivity.getZoomView(activity).setVisibility(View.GONE);
            ExportImageActivity.getZoomView(activity).setImageDrawable(null);
        }
        if (ExportImageActivity.getPhotoAttacher(activity) != null) {
            ExportImageActivity.getPhotoAttacher(activity).cleanup();
        }

        // With the pending action cleared, handleBack no longer routes back presses to closing a
        // preview.
        ExportImageActivity.setPhotoAttacher(activity, null);
        AppUtils.recycleBitmap(ExportImageActivity.getCurrentBitmap(activity));
        ExportImageActivity.setCurrentBitmap(activity, null);
        ExportImageActivity.setPendingAction(activity, null);
        ExportImageActivity.setAnimating(activity, false);
    }
}
