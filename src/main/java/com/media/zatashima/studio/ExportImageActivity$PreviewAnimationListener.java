/*
 * Drives the animation from a grid cell into the preview. At the start it hides the cell, shows
 * the zoom view, image view and overlay, and sets the animating flag. At the end it swaps that
 * flag for the loading flag, hides the list and starts LoadFullImageTask bound to the activity's
 * lifecycle. Back presses stay blocked until that task clears the loading flag.
 */
package com.media.zatashima.studio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import gallery.model.SortableItem;

class ExportImageActivity$PreviewAnimationListener extends AnimatorListenerAdapter {

    final ExportImageActivity activity;
    final View animatedView;
    final SortableItem item;

    ExportImageActivity$PreviewAnimationListener(
            ExportImageActivity activity, View animatedView, SortableItem item) {
        this.activity = activity;
        this.animatedView = animatedView;
        this.item = item;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // INVISIBLE keeps the cell's space in the grid while the zoom view stands in for it; the
        // close listener makes it visible again.
        animatedView.setVisibility(View.INVISIBLE);

        ExportImageActivity.getZoomView(activity).setVisibility(View.VISIBLE);
        ExportImageActivity.getImageView(activity).setVisibility(View.VISIBLE);
        ExportImageActivity.getFullImageLayer(activity).setVisibility(View.VISIBLE);

        ExportImageActivity.setAnimating(activity, true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ExportImageActivity.setAnimating(activity, false);
        // Loading stays true until LoadFullImageTask finishes, so handleBack ignores back presses
        // while the full frame is being decoded.
        ExportImageActivity.setLoading(activity, true);

        ExportImageActivity.getListContainer(activity).setVisibility(View.INVISIBLE);
        if (ExportImageActivity.getRecyclerView(activity) != null) {
            ExportImageActivity.getRecyclerView(activity).setVisibility(View.INVISIBLE);
        }

        // The input is null because loadFullBitmap takes none; the task reads the URI and the item
        // through this listener.
        new ExportImageActivity$PreviewAnimationListener$LoadFullImageTask(
                this,
                activity.getComponentLifecycle())
                .execute(null);
    }
}
