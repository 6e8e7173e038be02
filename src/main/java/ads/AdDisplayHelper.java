package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import com.media.zatashima.studio.BaseActivity;

import app.filters.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import m8.ImageExporter;

import n4.b_2;
import n4.c_2;
import n4.d_2;

import s3.l_2;

import app.resources.ResourceTable19;

public abstract class AdDisplayHelper {
    static void showToast(Context context, boolean success) {
        showMessage(context, success);
    }

    static void showLoadedRewardAd(BaseActivity activity, c_2 rewardAd, String name, long value, ImageExporter onComplete) {
        showRewardAd(activity, rewardAd, name, value, onComplete);
    }

    /**
     * Setting clicked makes both load callbacks return without acting. onComplete runs here only
     * when onlyAds is true.
     */
    private static void onAdDialogClick(AtomicBoolean clicked, boolean onlyAds, ImageExporter onComplete, View v) {
        clicked.set(true);
        if (!onlyAds) {
            return;
        }
        try {
            onComplete.export();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * success is true, so this always shows the default message.
     */
    private static void onAdSkipped(BaseActivity activity, boolean onlyAds, ImageExporter onComplete) {
        showMessage(activity, true);
        if (onlyAds) {
            try {
                onComplete.export();
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    /**
     * The stored value is an expiry time, now plus duration; a duration of 86400000 ms gives one
     * day from now. The key is also logged as the analytics event name.
     */
    private static void grantReward(BaseActivity activity, String key, long duration, b_2 unused) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        AppUtils.log("TAG12345", "reward: " + key + "/duration: " + duration);
        prefs.edit().putLong(key, System.currentTimeMillis() + duration).apply();
        AnalyticsHelper.logEvent(key, null);
    }

    /**
     * With ads disabled, onComplete runs at once and no dialog is shown.
     */
    public static void showRewardDialog(BaseActivity activity, String key, long duration, boolean onlyAds, ImageExporter onComplete) {
        if (!AppUtils.adsEnabled) {
            onComplete.export();
            return;
        }
        AtomicBoolean clicked = new AtomicBoolean(false);
        ConfirmDialog dialog = ConfirmDialog.show(activity, v -> {
            onAdDialogClick(clicked, onlyAds, onComplete, v);
        });
        Runnable onSkip = () -> {
            onAdSkipped(activity, onlyAds, onComplete);
        };
        // A dialog that could not be shown is handled like a skip.
        if (dialog == null) {
            onSkip.run();
        } else if (AdStatus.isNotReady()) {
            dialog.dismiss();
            onSkip.run();
        } else {
            // The load runs while the dialog is visible, and the dialog is dismissed only when a
            // result arrives.
            c_2.b(activity, "YOUR_AD_UNIT_ID_1", AdUtils.createAdRequest(), new d_2() {
                @Override
                public void b(Object rewardAd) {
                    onLoaded((c_2) rewardAd);
                }

                public void onLoaded(c_2 rewardAd) {
                    if (clicked.get()) {
                        return;
                    }
                    dialog.dismiss();
                    AdDisplayHelper.showLoadedRewardAd(activity, rewardAd, key, duration, onComplete);
                }

                @Override
                public void a(s3.m_2 loadAdError) {
                    if (clicked.get()) {
                        return;
                    }
                    // onComplete still runs on a failed load. The finally block closes the dialog
                    // and shows a message even if onComplete throws.
                    try {
                        onComplete.export();
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    } finally {
                        dialog.dismiss();
                        AdDisplayHelper.showToast(activity, false);
                    }
                }
            });
        }
    }

    /**
     * bannerLoaded is set before the request, so a second call while the load is pending starts no
     * second request.
     */
    public static void preloadInterstitial(BaseActivity activity) {
        if (AppUtils.isAdFree(activity)) {
            return;
        }
        if (AdStatus.isNotReady()) {
            return;
        }
        AdManager cb = activity.getLifecycleCallbacks();
        try {
            if (!AppUtils.adsEnabled) {
                cb.setInterstitialAd(null);
            } else if (!cb.bannerLoaded && cb.getInterstitialAd() == null) {
                cb.bannerLoaded = true;
                f4.a_2.b(activity, "YOUR_AD_UNIT_ID_2", AdUtils.createAdRequest(), new f4.b_2() {
                    @Override
                    public void b(Object interstitialAd) {
                        onLoaded((f4.a_2) interstitialAd);
                    }

                    public void onLoaded(f4.a_2 interstitialAd) {
                        AdManager adManager = cb;
                        // adsEnabled is checked again because it may have changed while the load
                        // was pending; the slot is cleared instead.
                        if (!AppUtils.adsEnabled) {
                            interstitialAd = null;
                        }
                        adManager.setInterstitialAd(interstitialAd);
                    }

                    @Override
                    public void a(s3.m_2 loadAdError) {
                        cb.setInterstitialAd(null);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception leaves the interstitial slot empty.
            AppUtils.logException(e);
            cb.setInterstitialAd(null);
        }
    }

    /**
     * Same pattern as preloadInterstitial, but guarded by rewardedLoaded and the rewarded slot,
     * and adsEnabled is not checked again on load.
     */
    public static void preloadAppOpen(BaseActivity activity) {
        if (AppUtils.isAdFree(activity)) {
            return;
        }
        if (AdStatus.isNotReady()) {
            return;
        }
        AdManager cb = activity.getLifecycleCallbacks();
        try {
            if (!AppUtils.adsEnabled) {
                cb.setRewardedAd(null);
            } else if (!cb.rewardedLoaded && cb.getRewardedAd() == null) {
                cb.rewardedLoaded = true;
                o4.a_2.b(activity, "YOUR_AD_UNIT_ID_3", AdUtils.createAdRequest(), new o4.b_2() {
                    @Override
                    public void b(Object rewardedAd) {
                        onLoaded((o4.a_2) rewardedAd);
                    }

                    public void onLoaded(o4.a_2 rewardedAd) {
                        cb.setRewardedAd(rewardedAd);
                    }

                    @Override
                    public void a(s3.m_2 loadAdError) {
                        cb.setRewardedAd(null);
                    }
                });
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            cb.setRewardedAd(null);
        }
    }

    /**
     * The failure message appears only when success is false and no network is available.
     */
    private static void showMessage(Context context, boolean success) {
        Toast.makeText(context, (success || AppUtils.isNetworkAvailable(context)) ? ResourceTable19.defaultMessage : ResourceTable19.failureMessage, 1).show();
    }

    /**
     * If nothing can be shown, onComplete runs at once. While the activity is alive, the slot is
     * cleared and a new preload starts. A shown ad is used once: both callbacks below that free
     * the slot also preload the next ad.
     */
    public static void showInterstitial(BaseActivity activity, boolean afterDismiss, boolean saveDate, Runnable onComplete) {
        if (!AppUtils.adsEnabled || AppUtils.isAdFree(activity) || activity.getLifecycleCallbacks().getInterstitialAd() == null || !AppUtils.isAtLeast(activity.getLifecycle(), Lifecycle.State.STARTED)) {
            if (onComplete != null) {
                onComplete.run();
            }
            if (AppUtils.isActivityValid(activity)) {
                activity.getLifecycleCallbacks().setInterstitialAd(null);
                preloadInterstitial(activity);
                return;
            }
            return;
        }
        AdManager cb = activity.getLifecycleCallbacks();
        final f4.a_2 ad = cb.getInterstitialAd();
        ad.d(false);
        ad.c(new l_2() {
            @Override
            public void b() {
                try {
                    // afterDismiss picks which callback runs onComplete: this one when false, e
                    // when true.
                    if (!afterDismiss && onComplete != null) {
                        onComplete.run();
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                } finally {
                    cb.setInterstitialAd(null);
                    AdDisplayHelper.preloadInterstitial(activity);
                }
            }

            @Override
            public void c(s3.b_2 adError) {
                // This callback runs onComplete whatever afterDismiss is, then frees the slot.
                try {
                    if (onComplete != null) {
                        onComplete.run();
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                } finally {
                    cb.setInterstitialAd(null);
                    AdDisplayHelper.preloadInterstitial(activity);
                }
            }

            @Override
            public void e() {
                try {
                    if (afterDismiss && onComplete != null) {
                        onComplete.run();
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                } finally {
                    // saveDate stores the current time in the "ads" preferences. A failed write is
                    // only logged.
                    if (saveDate) {
                        try {
                            activity.getSharedPreferences("ads", 0).edit().putLong("date_ads_launch", System.currentTimeMillis()).apply();
                        } catch (Exception e2) {
                            AppUtils.logException(e2);
                        }
                    }
                }
            }
        });
        // The callback object is attached above, so it is already in place when this call runs.
        ad.e(activity);
    }

    private static void showRewardAd(BaseActivity activity, c_2 rewardAd, String key, long duration, ImageExporter onComplete) {
        // An ad that cannot be shown still runs onComplete and shows a message.
        if (rewardAd == null || !AppUtils.isActivityValid(activity) || !AppUtils.isAtLeast(activity.getLifecycle(), Lifecycle.State.STARTED)) {
            onComplete.export();
            showMessage(activity, false);
            return;
        }
        rewardAd.d(false);
        rewardAd.c(new l_2() {
            @Override
            public void c(s3.b_2 adError) {
                try {
                    onComplete.export();
                } catch (Exception e) {
                    AppUtils.logException(e);
                } finally {
                    AdDisplayHelper.showToast(activity, false);
                }
            }

            // Unlike c, this callback runs onComplete without showing a message.
            @Override
            public void b() {
                try {
                    onComplete.export();
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
        });
        // The reward is stored only from this listener; onComplete runs from the callbacks
        // attached above.
        rewardAd.e(activity, rewardItem -> grantReward(activity, key, duration, rewardItem));
    }
}
