/*
 * Listens to the closing zoom started by animateZoomIn, using the fragment's package-private
 * accessors. At the start it shows the zoom copy and the grid, empties the GIF view, marks the
 * fragment as animating, hides the play button, optionally reveals the hint and resets the
 * selection state. At the end it makes the source cell visible again, hides the play controls and
 * resets the viewer.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.filters.AppUtils;

class ZoomAnimatorListener extends AnimatorListenerAdapter {
    final MediaViewerFragment viewer;
    final boolean showHint;
    final View view;

    ZoomAnimatorListener(MediaViewerFragment viewer, boolean showHint, View view) {
        this.viewer = viewer;
        this.showHint = showHint;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        try {
            this.view.setVisibility(View.VISIBLE);
            viewer.getPlayControlsView().setVisibility(View.GONE);
            // resetViewer also sets animating back to false and clears pendingExit, ending the
            // lock set in onAnimationStart.
            viewer.resetViewerOf();
        } catch (Exception e) {
            AppUtils.logException(e);
        }

    }

    @Override
    public void onAnimationStart(Animator animator) {
        try {
            viewer.getZoomView().setVisibility(View.VISIBLE);

            if (viewer.getRecyclerView() != null) {
                viewer.getRecyclerView().setVisibility(View.VISIBLE);
            }

            viewer.getGifView().setVisibility(View.VISIBLE);
            viewer.getGifView().setImageDrawable(null);
            viewer.setAnimating(true);

            // Hide play button
            viewer.getPlayButton().setVisibility(View.GONE);

            if (this.showHint && viewer.getHintText() != null) {
                viewer.getHintText().setVisibility(View.VISIBLE);
            }

            viewer.resetSelectionStateOf();
        } catch (Exception e) {
            AppUtils.logException(e);
        }

    }
}
