/*
 * Decides when and how ads appear. The shared showAds flag on AppUtils is loaded from default
 * preferences and rewritten by refreshAdFlag, which then, on the UI thread, either hides ads or
 * starts consent. initAds sets up the status singleton, consent manager and analytics.
 * initMobileAds starts the SDK once consent allows it and marks AdStatus, so readiness checks and
 * observers react. The shouldShow checks combine caller counters, a time gap since the last
 * full-screen ad and remote-config rate checks. The reward checks compare the current time with
 * stored unlock times.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;

import app.editor.EditFragment;
import app.filters.AppUtils;

import com.google.android.gms.ads.MobileAds;
import com.media.zatashima.studio.BaseActivity;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.StudioApplication;

import config.RemoteConfigUtils;

import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.AdRequest;

public abstract class AdUtils {
    /**
     * True only when ads are on and ConsentManager.isConsentRequired returns true; that call also
     * opens the privacy options form when the consent SDK marks it as required, so this check has
     * a visible side effect.
     */
    public static boolean isAdEnabled(Activity activity) {
        return AppUtils.showAds
                && ConsentManager.isConsentRequired(activity);
    }

    public static boolean shouldShowRateDialogAfterAds() {
        return RemoteConfigUtils.checkRate("show_rate_asking_dialog_after_full_ads_rate", 100L);
    }

    public static void refreshAdFlag(StudioActivity activity, boolean isActive) {
        if (!AppUtils.isActivityValid(activity)) {
            return;
        }
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(activity);

        // Turning ads on is debounced. While ads are off, the first two active calls only raise
        // show_ads_diff_key (0 to 1, then 1 to 2) and return; the third call sees 2 and falls
        // through. Every call that gets past here resets the count to 0.
        if (isActive && !AppUtils.showAds) {
            int counter = preference.getInt("show_ads_diff_key", 0);
            if (counter < 2) {
                preference.edit()
                        .putInt("show_ads_diff_key", (counter + 1))
                        .apply();
                return;
            }
        }

        preference.edit()
                .putInt("show_ads_diff_key", 0)
                .apply();

        // The old flag is kept before saving so updateShowAd can tell an on-to-off change from an
        // off-to-on change. The new value also needs the remote enable_show_ads switch, so remote
        // config can keep ads off even for an active call.
        boolean prev = AppUtils.showAds;
        boolean remoteEnabled = RemoteConfigUtils.getBoolean("enable_show_ads", true);
        saveAdsPreference(activity, isActive && remoteEnabled);

        activity.runOnUiThread(() -> updateShowAd(activity, prev));
    }

    public static void observeAdStatus(Observer<Boolean> observer) {
        if (observer == null) {
            return;
        }
        AdStatus.observeStatus(observer);
    }

    protected static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static long getRewardFilterMillis(boolean remote) {
        long filterTime = RemoteConfigUtils.getLong("reward_filter_minutes", 120);
        // With remote true, the remote value is read as minutes, so the default 120 becomes
        // 7,200,000 ms; with remote false, the same number is returned unconverted.
        return remote ? TimeUnit.MINUTES.toMillis(filterTime) : filterTime;
    }

    public static long getRewardFrameMillis(boolean remote) {
        long frameTime = RemoteConfigUtils.getLong("reward_frame_minutes", 120);
        return remote ? TimeUnit.MINUTES.toMillis(frameTime) : frameTime;
    }

    /**
     * Save-dialog ads are only considered once the caller's counter reaches the remote limit, and
     * the rate check then decides. The next two methods follow the same pattern with their own
     * keys.
     */
    public static boolean shouldShowCompressSaveAds(int value) {
        if (value >= RemoteConfigUtils.getAdsCounterLimit()) {
            return RemoteConfigUtils.checkRate("compress_save_dialog_show_ads", 0);
        }
        return false;
    }

    public static boolean shouldShowGifToImagesSaveAds(int value) {
        if (value >= RemoteConfigUtils.getAdsCounterLimit()) {
            return RemoteConfigUtils.checkRate("gif_to_images_save_dialog_show_ads", 0);
        }
        return false;
    }

    public static boolean shouldShowGifToVideoSaveAds(int value) {
        if (value >= RemoteConfigUtils.getAdsCounterLimit()) {
            return RemoteConfigUtils.checkRate("gif_to_video_save_dialog_show_ads", 0);
        }
        return false;
    }
    public static boolean shouldShowQuickEditSaveAds(int value, int openCounterAds) {
        long maxCounterAdsValue = RemoteConfigUtils.getAdsCounterLimit();
        // Integer division, so a limit of 7 gives 3. With a limit of 10, a value of 6 qualifies
        // only when openCounterAds is 0; a value of 10 qualifies regardless.
        long maxCounterHalfAdsValue = maxCounterAdsValue / 2;
        if (value >= maxCounterAdsValue
                || (value >= maxCounterHalfAdsValue && openCounterAds == 0)) {
            return RemoteConfigUtils.checkRate("quick_edit_save_dialog_show_ads", 0);
        }
        return false;
    }


    /**
     * An exception in any step is logged and skips the steps after it, so a failure in
     * AdStatus.initialize also leaves consent and analytics unset.
     */
    public static void initAds(Context context) {
        try {
            //init ads utils
            AdStatus.initialize();
            ConsentManager.initialize(context);
            //init analytics
            AnalyticsHelper.initialize(context);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    protected static void initMobileAds(StudioApplication application) {
        // Skips the SDK start when AdStatus already reports it initialized or when ads are off;
        // markInitialized then lets banner loads and readiness checks proceed.
        if (AdStatus.isInitialized() || !AppUtils.showAds) return;
        try {
            MobileAds.initialize(application);
            AppUtils.log("AdUtils", "initMobileAd");
            AdStatus.markInitialized();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private static void updateShowAd(StudioActivity activity, boolean prevShow) {
        try {
            AppUtils.log("AdUtils", "updateShowAd: " + AppUtils.showAds);
            if (!AppUtils.isActivityValid(activity)) {
                return;
            }
            // An on-to-off change hides the activity's ads, and an off-to-on change starts the
            // consent flow, which can in turn start the SDK. Equal old and new values do neither.
            if (prevShow && !AppUtils.showAds) {
                activity.setAdsVisible(false);
            }
            if (!prevShow && AppUtils.showAds) {
                gatherConsent(activity);
            }
            Fragment fragment = activity.getCurrentFragment();
            // Only a fragment that has reached at least CREATED is touched, so that an
            // EditFragment rebuilds its lists for the new ad state.
            if (fragment == null || !fragment.getLifecycle()
                    .getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                return;
            }
            if (fragment instanceof EditFragment) {
                ((EditFragment) fragment).reloadLists();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public static void removeAdStatusObserver(Observer<Boolean> observer) {
        if (observer == null) {
            return;
        }
        AdStatus.removeStatusObserver(observer);
    }

    public static void gatherConsent(Activity activity) {
        ConsentManager.ensureConsent(activity);
    }

    public static void loadAdsPreference(Context context) {
        // Defaults to true when the key has never been written.
        AppUtils.showAds = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "show_ads_key", true);
    }

    private static void saveAdsPreference(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("show_ads_key", value)
                .apply();
        AppUtils.showAds = value;
    }

    public static boolean isRewardFilterAllowed(Context context) {
        if (!AppUtils.showAds) return true;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        long saveTime = preference.getLong("latest_reward_filter_time", 0);
        long allowTime = preference.getLong("reward_remote_filter_time", 0);
        // Reward filters stay unlocked while less than 24 hours (86400000 ms) have passed since
        // latest_reward_filter_time, or while the current time is still before
        // reward_remote_filter_time. With both keys unset (0), both conditions fail and this
        // returns false.
        return !(System.currentTimeMillis() - saveTime > 86400000L
                && System.currentTimeMillis() > allowTime);
    }

    public static boolean isRewardFrameAllowed(Context context) {
        if (!AppUtils.showAds) return true;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        long allowTime = preference.getLong("reward_remote_frame_time", 0);
        // Allowed only until the stored reward_remote_frame_time; an unset key (0) counts as
        // already expired. The shape check below uses the same rule with its own key.
        return !(System.currentTimeMillis() > allowTime);
    }

    public static boolean isRewardShapeAllowed(Context context) {
        if (!AppUtils.showAds) return true;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        long allowTime = preference.getLong("reward_remote_shape_time", 0);
        return !(System.currentTimeMillis() > allowTime);
    }

    public static boolean isRewardHidden(BaseActivity activity, String rewardKey) {
        if (!AppUtils.showAds
                || AdStatus.isNotReady()
                || !AppUtils.isActivityValid(activity)) {
            return true;
        }

        // After the ads, readiness and activity checks, a failed rate check for
        // reward_offer_question (default 30) also hides the reward.
        if (!RemoteConfigUtils.checkRate("reward_offer_question", 30)) {
            return true;
        }

        try {
            // The per-reward key is rewardKey followed by hide_reward; a failed read shows the
            // reward.
            return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(rewardKey + "hide_reward", false);
        } catch (Exception ex) {
            return false;
        }
    }

    private static boolean isFullScreenAllowed(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                "ads", Context.MODE_PRIVATE);
        long dateLaunch = preference.getLong("date_ads_launch", 0);
        long fullScreenInterval = RemoteConfigUtils.getLong("full_screen_interval", 60000);
        // Reads the last full-screen time from the private ads file. With the default 60000 ms
        // interval, an ad shown 90 s ago passes and one shown 30 s ago returns false; when no time
        // is stored (0), the full_screen_first_time_show_ads rate check decides.
        if (dateLaunch == 0
                || (System.currentTimeMillis() - dateLaunch) > fullScreenInterval) {
            return (dateLaunch != 0) || RemoteConfigUtils.checkRate("full_screen_first_time_show_ads", 0);
        }
        return false;
    }

    /**
     * These result-screen checks need the interval gate plus their own rate; the images result and
     * the settings screen use only a rate.
     */
    public static boolean shouldShowAllGifAds(Context context) {
        return isFullScreenAllowed(context)
                && RemoteConfigUtils.checkRate("all_gif_show_ads", 25);
    }

    public static boolean shouldShowFullScreenInSettings() {
        return RemoteConfigUtils.checkRate("show_full_screen_ads_in_settings_screen", 0);
    }

    public static boolean shouldShowGifResultAds(Context context) {
        return isFullScreenAllowed(context)
                && RemoteConfigUtils.checkRate("gif_result_show_ads", 70);
    }

    public static boolean shouldShowImagesResultAds() {
        return RemoteConfigUtils.checkRate("images_result_show_ads", 70);
    }

    public static boolean shouldShowVideoResultAds(Context context) {
        return isFullScreenAllowed(context)
                && RemoteConfigUtils.checkRate("video_result_show_ads", 70);
    }
}
