/*
 * Base activity that applies the saved or device-derived language when its context is attached,
 * and applies the saved night-mode choice before creation. It then records whether night mode and
 * the large-screen layout are in effect, for subclasses to read. Subclasses get helpers for back
 * handling, click debouncing, highlighted view styling, and running work when an ad-status
 * observer reports true. Lifecycle calls are forwarded to the ad manager, and also to a network
 * monitor when monitoring is on and the activity is not the loading screen; that monitor's
 * callbacks trigger the foreground and background hooks.
 */
package com.media.zatashima.studio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;

import app.resources.Booleans;
import app.resources.Colors;
import app.resources.StringArrays;

import ads.AdManager;
import ads.AdUtils;

import app.filters.AppUtils;

import callbacks.BackCallback;
import callbacks.ResultCallback;

import network.NetworkMonitor;
import network.NetworkCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    private NetworkMonitor networkMonitor;
    private Observer<Boolean> lifecycleObserver;
    private Drawable backgroundDrawable;
    private long lastActionTime;
    private ResultCallback activityResultCallback;

    protected final AdManager lifecycleCallbacks = new AdManager();

    protected boolean nightMode = false;
    protected boolean largeScreen = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(newBase);
            // Stays true when a language is already stored, so the preference is written only when
            // a default had to be picked.
            boolean chosen = true;
            String currentLanguageCode = preferences.getString("setting_language", "");

            String[] mLanguages = newBase.getResources().getStringArray(StringArrays.language_codes);

            // Copied into a list so the device language can be checked with contains.
            List<String> languages = new ArrayList<>(Arrays.asList(mLanguages));

            String deviceLanguage = Locale.getDefault().getLanguage();

            // no language saved yet: use the device language if supported, else English
            if (TextUtils.isEmpty(currentLanguageCode)) {
                // Example: device language "fr" gives "fr" if "fr" is in the language_codes array,
                // otherwise "en".
                currentLanguageCode = languages.contains(deviceLanguage) ? deviceLanguage : "en";
                chosen = false;
            }

            // Persisting the picked default means later attaches read it back and skip the
            // fallback.
            if(!chosen) preferences.edit().putString("setting_language", currentLanguageCode).apply();

            super.attachBaseContext(AppUtils.wrapLocale(newBase, currentLanguageCode));

        } catch (Exception e) {
            AppUtils.logException(e);

            // super.attachBaseContext must still be called on failure, so the unwrapped context is
            // attached instead.
            super.attachBaseContext(newBase);
        }
    }

    public AdManager getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    protected Lifecycle getComponentLifecycle() {
        return getLifecycle();
    }

    public boolean isLargeScreen() {
        return largeScreen;
    }

    /**
     * Empty hook for subclasses, called from the network monitor's foreground callback only while
     * the activity is valid.
     */
    protected void onAppForeground() {

    }

    /**
     * Empty hook for subclasses, called from the network monitor's background callback only while
     * the activity is valid.
     */
    protected void onAppBackground() {

    }

    protected void registerBackHandler(BackCallback callback) {
        // Bound to this activity's lifecycle and always enabled, so it takes every back press; a
        // null callback makes back presses do nothing.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (callback != null) callback.onBack();
            }
        });
    }

    // ignores actions within 550 ms of the last accepted one
    protected boolean allowClick() {
        // The first click always passes because lastActionTime starts at 0. Example: after an
        // accepted click at 1000 ms, a click at 1400 gives 400, is rejected and leaves the time
        // unchanged; a click at 1600 gives 600 and is accepted.
        if ((System.currentTimeMillis() - lastActionTime) > 550) {
            lastActionTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    private void runIfReady(Runnable action, Boolean ready) {
        // A false status does nothing; a true one runs the action only while the activity is still
        // valid.
        if(ready) {
            if(AppUtils.isActivityValid(this)) action.run();
        }
    }

    protected void runWhenReady(Runnable action) {
        // With monitoring off the action runs at once and no observer is registered.
        if (!AppUtils.monitorEnabled) {
            action.run();
            return;
        }

        // Only the first call registers an observer, so later actions passed here are ignored; the
        // registered action runs each time the observer receives true.
        if (lifecycleObserver == null) {
            AdUtils.observeAdStatus(lifecycleObserver = adsEnabled -> runIfReady(action, adsEnabled));
        }

    }

    /**
     * Read by onActivityResult, which reports only results for request code 4128.
     */
    public void setActivityResultCallback(ResultCallback callback) {
        this.activityResultCallback = callback;
    }


    protected void styleView(View target, boolean selected) {
        if (backgroundDrawable == null) {
            // Created lazily once and shared by every view styled through this activity.
            backgroundDrawable = AppUtils.createHighlightDrawable(this);
        }
        AppUtils.applyViewStyle(this, target, backgroundDrawable, selected, nightMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4128 && activityResultCallback != null) {
            // Any result other than RESULT_OK, including a cancel, reports failure.
            if (resultCode == RESULT_OK) {
                activityResultCallback.onSuccess();
            } else
                activityResultCallback.onFailure();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Runs before super.onCreate so the chosen default night mode is already in effect as
            // the activity is created.
            if (AppUtils.isThemeSwitchSupported()) {

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // "1" forces light, "2" forces dark, and "0" or any other value follows the
                // system.
                String theme = preferences.getString("setting_theme", "0");
                // This local shadows the boolean field of the same name.
                int nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;

                switch (theme) {
                    case "1":
                        nightMode = AppCompatDelegate.MODE_NIGHT_NO;
                        break;
                    case "2":
                        nightMode = AppCompatDelegate.MODE_NIGHT_YES;
                        break;
                }

                AppCompatDelegate.setDefaultNightMode(nightMode);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        super.onCreate(savedInstanceState);


        try {
            if (AppUtils.isThemeSwitchSupported()) {
                // Reads the resolved configuration, so under follow-system it reflects the
                // device's actual mode.
                nightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            }

        } catch (Exception e) {
            AppUtils.logException(e);
        }

        AppUtils.setCurrentLanguage(this, null);

        try {
            AppUtils.setThemeColors(AppUtils.getColor(this, Colors.theme_primary), AppUtils.getColor(this, Colors.theme_secondary));
            largeScreen = getResources().getBoolean(Booleans.large_screen);
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        // Without a monitor the field stays null, and onResume and onPause skip it.
        if(AppUtils.monitorEnabled && !(this instanceof LoadingScreen)) {
            networkMonitor = new NetworkMonitor(this, new NetworkCallback() {
                @Override
                public void onForeground() {
                    if (AppUtils.isActivityValid(BaseActivity.this)) onAppForeground();
                }

                @Override
                public void onBackground() {
                    if (AppUtils.isActivityValid(BaseActivity.this)) onAppBackground();
                }
            });

        } else networkMonitor = null;

    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleCallbacks.resume();
        if(networkMonitor != null) networkMonitor.resume();
    }

    @Override
    protected void onPause() {
        // The ad manager is paused before super.onPause and the network monitor after it.
        lifecycleCallbacks.pause();
        super.onPause();

        if(networkMonitor != null) networkMonitor.pause();
    }

    @Override
    protected void onDestroy() {
        lifecycleCallbacks.destroy();
        super.onDestroy();

        // remove observers if any
        if(lifecycleObserver != null) AdUtils.removeAdStatusObserver(lifecycleObserver);
    }
}
