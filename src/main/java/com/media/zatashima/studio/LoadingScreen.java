/*
 * Shows a splash that grows the icon from a quarter of its size to full size over 1.5 s with a
 * slight overshoot, then tries to open StudioActivity. openStudio starts the studio only when
 * AppUtils.isStudioReady returns true; otherwise this screen stays open. If the view setup or
 * animation throws, the exception is logged and openStudio is tried at once.
 */
package com.media.zatashima.studio;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import app.databinding.ImageTextRowBinding;
import app.filters.AppUtils;
import app.resources.Attributes;

public class LoadingScreen extends BaseActivity {

    private void openStudio() {
        if (AppUtils.isStudioReady(this)) {
            startActivity(new Intent(this, StudioActivity.class));
            // Uses the enter transition for the studio and no animation for this screen.
            overridePendingTransition(Attributes.enterTransition, 0);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        AppUtils.overrideExitTransition(this, Attributes.exitTransitionLoading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageTextRowBinding binding = ImageTextRowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        registerBackHandler(null);
        try {
            AppUtils.prepareLoadingView(this, binding.titleView);
            //load animation
            Animation scaleAnim = new ScaleAnimation(0.25f, 1.0f, 0.25f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(1500L);
            scaleAnim.setInterpolator(new OvershootInterpolator(1.2f));
            // Keeps the icon at full size after the animation instead of snapping back to its
            // start scale.
            scaleAnim.setFillAfter(true);
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The studio opens only after the animation finishes, so the full splash is
                    // shown first.
                    openStudio();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            //start animation
            binding.iconView.startAnimation(scaleAnim);
        } catch (Exception ex) {
            AppUtils.logException(ex);
            openStudio();
        }
    }
}
