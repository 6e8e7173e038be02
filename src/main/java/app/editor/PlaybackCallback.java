/*
 * When the UI reports ready, moves work to the activity's UI thread, clears the studio activity's
 * loading state, ends text editing and refreshes the menu. It then shows the fragment's panel
 * overlay and plays a fly-in animation, whose end AnimationEndListener handles. The activity is
 * checked on both sides of the thread hop because it can become invalid in between.
 */
package app.editor;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.media.zatashima.studio.StudioActivity;

import app.filters.AppUtils;

import app.resources.Attributes;

import app.callbacks.UiCallback;

class PlaybackCallback implements UiCallback {
    final EditFragment fragment;

    PlaybackCallback(final EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUiReady() {
        if (!AppUtils.isActivityValid(fragment.getActivity())) {
            return;
        }
        fragment.getActivity().runOnUiThread(this::animateIn);
    }

    private void animateIn() {
        if (!AppUtils.isActivityValid(fragment.getActivity())) {
            return;
        }
        ((StudioActivity) fragment.getActivity()).setLoadingState(0, false);
        fragment.clearTextEditing(null);
        fragment.refreshStudioMenu();
        // Without an overlay the animation is skipped, but the loading state, editing and menu
        // steps above have already run.
        if (EditFragment.getPanelOverlay(fragment) == null) {
            return;
        }
        final Animation flyIn = AnimationUtils.loadAnimation(fragment.getActivity(),
                Attributes.panelFlyIn);
        flyIn.setInterpolator(AppUtils.getDefaultInterpolator());
        flyIn.setAnimationListener(new AnimationEndListener(this));
        EditFragment.getPanelOverlay(fragment).setVisibility(View.VISIBLE);
        EditFragment.getPanelOverlay(fragment).startAnimation(flyIn);
    }
}
