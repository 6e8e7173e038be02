/*
 * Handles the end of the panel fly-in animation that PlaybackCallback starts: it shows the
 * fragment's overlay view and then tells the fragment the animation has settled, ignoring start
 * and repeat events.
 */
package app.editor;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final PlaybackCallback playbackCallback;

    AnimationEndListener(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation a) {
        EditFragment.getOverlayView(playbackCallback.fragment).setVisibility(View.VISIBLE);
        EditFragment.onAnimationSettled(playbackCallback.fragment);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
