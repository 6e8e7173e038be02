/*
 * Hosts the settings fragment under a toolbar with an up button and a banner ad. onCreate adds the
 * fragment, and if that transaction throws, the activity finishes before the toolbar or ads are
 * set up. Activity results are forwarded to the fragment. showAdThen always ends by running its
 * callback, either through the interstitial helper or directly when full-screen ads are off or
 * showing throws.
 */
package com.media.zatashima.studio;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import ads.AdDisplayHelper;
import ads.AdUtils;
import ads.BannerAds;
import app.databinding.ToolbarPanelBinding;
import app.editor.SettingsFragment;
import app.filters.AppUtils;
import app.resources.Attributes;
import app.resources.Drawables;
import app.resources.IdResources;

public class SettingsActivity extends BaseActivity {

    /**
     * Valid from onCreate until onDestroy clears it; showAds and setToolbarVisible read it.
     */
    private ToolbarPanelBinding binding;
    private SettingsFragment settingsFragment;

    private void initAndShowAds() {
        lifecycleCallbacks.initBanner(this);
        runWhenReady(this::showAdsDeferred);
    }

    private void showAdsDeferred() {
        showAds(AppUtils.showAds);
    }

    private void showAds(boolean show) {
        // Each banner load also preloads an interstitial, including on every return to the
        // foreground.
        BannerAds.loadBannerFor(this, binding.contentFrame, 1, false, show);
        AdDisplayHelper.preloadInterstitial(SettingsActivity.this);
    }

    @Override
    protected void onAppForeground() {
        super.onAppForeground();
        showAds(AppUtils.showAds);
    }

    @Override
    public void finish() {
        super.finish();
        AppUtils.overrideExitTransition(this, Attributes.exitTransitionSettings);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment can be null when its creation failed, so forwarding is skipped.
        if (settingsFragment != null) {
            settingsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ToolbarPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        try {
            settingsFragment = new SettingsFragment();
            // A zero transition replaces the container's content with no animation.
            getSupportFragmentManager().beginTransaction().setTransition(0).replace(IdResources.settingsContainer, settingsFragment).commit();
        } catch (Exception ex) {
            finish();
            return;
        }
        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // The up indicator uses a custom drawable, and the default title is hidden.
            actionBar.setHomeAsUpIndicator(Drawables.settingsTitle);
        }
        initAndShowAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, but only home closes the activity.
        return true;
    }

    public void showAdThen(Runnable callback, boolean forceShow) {
        try {
            // When full-screen ads apply, the callback is passed to the interstitial helper;
            // otherwise it runs at once.
            if (AdUtils.shouldShowFullScreenInSettings()) {
                AdDisplayHelper.showInterstitial(SettingsActivity.this, forceShow, false, callback);
            } else {
                callback.run();
            }
        } catch (Exception ex) {
            callback.run();
        }
    }

    public void setToolbarVisible(boolean isVisible) {
        styleView(binding.toolbar, isVisible);
    }
}
