/*
 * Finishes the overlay fade that a tap on the full image starts. When the fade went from visible
 * to hidden, the layer is set to GONE once it reaches alpha 0; a fade-in leaves it visible.
 */
package com.media.zatashima.studio;

import android.view.View;
import android.view.animation.Animation;

class ExportImageActivity$PreviewAnimationListener$LoadFullImageTask$FadeAnimationListener
        implements Animation.AnimationListener {

    final ExportImageActivity$PreviewAnimationListener$LoadFullImageTask task;
    /**
     * True when the fade runs from 1 to 0, which means the layer was showing at the time of the
     * tap.
     */
    final boolean hideOnEnd;

    ExportImageActivity$PreviewAnimationListener$LoadFullImageTask$FadeAnimationListener(
            ExportImageActivity$PreviewAnimationListener$LoadFullImageTask task,
            boolean hideOnEnd) {
        this.task = task;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // no-op
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (hideOnEnd) {
            ExportImageActivity.getFullImageLayer(task.previewListener.activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no-op
    }
}
