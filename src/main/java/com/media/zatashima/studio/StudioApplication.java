/*
 * Sets AppUtils' cache and temp directory paths, loads the ads setting, starts ads, then registers
 * itself for activity lifecycle callbacks. The field keeps the activity most recently created,
 * started or resumed, and is cleared only when that same activity is destroyed.
 */
package com.media.zatashima.studio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads.AdUtils;
import app.filters.AppUtils;

/**
 * Loads the ads setting, prepares ads and consent, and keeps the activity in front for the
 * consent form.
 */
public class StudioApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.cacheDir = getCacheDir().getAbsolutePath();
        // Built from cacheDir, so it must follow the line above.
        AppUtils.tempDir = AppUtils.cacheDir + "/temp";
        AdUtils.loadAdsPreference(this);
        AdUtils.initAds(this);
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Null before any activity is created, or after the tracked one is destroyed.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A destroyed activity that is no longer tracked leaves the newer one in place.
        if (currentActivity == activity) currentActivity = null;
    }
}
