/*
 * Shows rewarded and interstitial ads from the Google Mobile Ads SDK and keeps the calling flow
 * going whatever the ad outcome. showRewardDialog shows a confirm dialog while a rewarded ad
 * loads. It then shows the ad, and grantReward stores an expiry time in shared preferences when
 * the user earns the reward. preloadInterstitial and preloadAppOpen fill ad slots on the
 * activity's AdManager; showInterstitial later shows, clears and refills the interstitial slot.
 * Most paths through the show methods end by running the caller's onComplete; in showRewardDialog
 * the onlyAds flag decides whether a dialog tap or a skip also runs it.
 */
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

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import app.resources.ResourceTable19;

public abstract class AdDisplayHelper {
    /**
     * Delegates to showMessage; the load and show callbacks call it with success false.
     */
    static void showToast(Context context, boolean success) {
        showMessage(context, success);
    }

    /**
     * Delegates to showRewardAd once a rewarded ad has loaded.
     */
    static void showLoadedRewardAd(BaseActivity activity, RewardedAd rewardAd, String name, long value, Runnable onComplete) {
        showRewardAd(activity, rewardAd, name, value, onComplete);
    }

    /**
     * Runs when the user taps the dialog. Setting clicked makes both load callbacks in
     * showRewardDialog return early, so a tap cancels any pending result. onComplete runs here
     * only when onlyAds is true, and an exception from it is logged.
     */
    private static void onAdDialogClick(AtomicBoolean clicked, boolean onlyAds, Runnable onComplete, View v) {
        clicked.set(true);
        if (!onlyAds) {
            return;
        }
        try {
            onComplete.run();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Used when no ad can be offered. It shows the default message, because success is true and
     * the network is not checked, and it runs onComplete only when onlyAds is true.
     */
    private static void onAdSkipped(BaseActivity activity, boolean onlyAds, Runnable onComplete) {
        showMessage(activity, true);
        if (onlyAds) {
            try {
                onComplete.run();
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    private static void grantReward(BaseActivity activity, String key, long duration, RewardItem unused) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        AppUtils.log("TAG12345", "reward: " + key + "/duration: " + duration);
        // Stores an absolute expiry time, not the duration: with duration 3600000 at time T the
        // key holds T + 3600000. The RewardItem is not used.
        prefs.edit().putLong(key, System.currentTimeMillis() + duration).apply();
        // Logs an event named by the key with no parameters; it is dropped if AnalyticsHelper was
        // never initialized.
        AnalyticsHelper.logEvent(key, null);
    }

    public static void showRewardDialog(BaseActivity activity, String key, long duration, boolean onlyAds, Runnable onComplete) {
        // With ads off, the callback runs at once and no dialog or load happens, whatever onlyAds
        // says.
        if (!AppUtils.showAds) {
            onComplete.run();
            return;
        }
        // Shared by the dialog click handler and the load callbacks: once a tap sets it, a later
        // load success or failure does nothing.
        AtomicBoolean clicked = new AtomicBoolean(false);
        ConfirmDialog dialog = ConfirmDialog.show(activity, v -> {
            onAdDialogClick(clicked, onlyAds, onComplete, v);
        });
        Runnable onSkip = () -> {
            onAdSkipped(activity, onlyAds, onComplete);
        };
        // A null dialog and an SDK that is not ready both take the skip path; in the second case
        // the dialog just shown is dismissed first.
        if (dialog == null) {
            onSkip.run();
        } else if (AdStatus.isNotReady()) {
            dialog.dismiss();
            onSkip.run();
        } else {
            RewardedAd.load(activity, "YOUR_AD_UNIT_ID_1", AdUtils.createAdRequest(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardAd) {
                    onLoaded(rewardAd);
                }

                public void onLoaded(RewardedAd rewardAd) {
                    // If the user tapped the dialog before the load finished, the loaded ad is not
                    // shown.
                    if (clicked.get()) {
                        return;
                    }
                    dialog.dismiss();
                    AdDisplayHelper.showLoadedRewardAd(activity, rewardAd, key, duration, onComplete);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    if (clicked.get()) {
                        return;
                    }
                    // dismiss and the toast sit in finally, so they follow onComplete even when it
                    // throws. With success false, the toast shows the failure message only when no
                    // network is available.
                    try {
                        onComplete.run();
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

    public static void preloadInterstitial(BaseActivity activity) {
        // Pro users and an SDK that is not ready leave the slot untouched.
        if (AppUtils.isPro) {
            return;
        }
        if (AdStatus.isNotReady()) {
            return;
        }
        AdManager cb = activity.getLifecycleCallbacks();
        try {
            if (!AppUtils.showAds) {
                cb.setInterstitialAd(null);
            } else if (!cb.bannerLoaded && cb.getInterstitialAd() == null) {
                cb.bannerLoaded = true;
                InterstitialAd.load(activity, "YOUR_AD_UNIT_ID_2", AdUtils.createAdRequest(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        onLoaded(interstitialAd);
                    }

                    public void onLoaded(InterstitialAd interstitialAd) {
                        AdManager adManager = cb;
                        // showAds is checked again because it may have changed while the load
                        // was pending; the slot is cleared instead.
                        if (!AppUtils.showAds) {
                            interstitialAd = null;
                        }
                        adManager.setInterstitialAd(interstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load empties the slot, so showInterstitial falls back to
                        // running onComplete directly.
                        cb.setInterstitialAd(null);
                    }
                });
            }
        } catch (Exception e) {
            // An exception while starting the load is logged and leaves the slot empty.
            AppUtils.logException(e);
            cb.setInterstitialAd(null);
        }
    }

    /**
     * Same pattern as preloadInterstitial, but guarded by rewardedLoaded and the rewarded slot,
     * and showAds is not checked again on load.
     */
    public static void preloadAppOpen(BaseActivity activity) {
        if (AppUtils.isPro) {
            return;
        }
        if (AdStatus.isNotReady()) {
            return;
        }
        AdManager cb = activity.getLifecycleCallbacks();
        try {
            if (!AppUtils.showAds) {
                cb.setRewardedAd(null);
            } else if (!cb.rewardedLoaded && cb.getRewardedAd() == null) {
                cb.rewardedLoaded = true;
                RewardedInterstitialAd.load(activity, "YOUR_AD_UNIT_ID_3", AdUtils.createAdRequest(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd rewardedAd) {
                        onLoaded(rewardedAd);
                    }

                    public void onLoaded(RewardedInterstitialAd rewardedAd) {
                        cb.setRewardedAd(rewardedAd);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        cb.setRewardedAd(null);
                    }
                });
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            cb.setRewardedAd(null);
        }
    }

    private static void showMessage(Context context, boolean success) {
        // success true always shows defaultMessage. success false shows failureMessage only when
        // isNetworkAvailable reports no network, so showMessage(ctx, false) while online still
        // shows defaultMessage.
        Toast.makeText(context, (success || AppUtils.isNetworkAvailable(context)) ? ResourceTable19.defaultMessage : ResourceTable19.failureMessage, Toast.LENGTH_LONG).show();
    }

    public static void showInterstitial(BaseActivity activity, boolean afterDismiss, boolean saveDate, Runnable onComplete) {
        // Ads off, a pro user, no cached ad or an activity not yet STARTED each skip the ad.
        // onComplete runs at once, and for a valid activity the slot is cleared and a new preload
        // starts.
        if (!AppUtils.showAds || AppUtils.isPro || activity.getLifecycleCallbacks().getInterstitialAd() == null || !AppUtils.isLifecycleAtLeast(activity.getLifecycle(), Lifecycle.State.STARTED)) {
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
        // The ad stays in the slot while it is on screen; only the dismiss or failure callback
        // clears it.
        final InterstitialAd ad = cb.getInterstitialAd();
        ad.setImmersiveMode(false);
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                try {
                    // afterDismiss picks which callback runs onComplete: this one when false,
                    // onAdShowedFullScreenContent when true.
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
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                try {
                    // A show failure runs onComplete whatever afterDismiss is.
                    if (onComplete != null) {
                        onComplete.run();
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                } finally {
                    // Clearing and preloading in finally keeps the slot refilled even when
                    // onComplete throws.
                    cb.setInterstitialAd(null);
                    AdDisplayHelper.preloadInterstitial(activity);
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                try {
                    if (afterDismiss && onComplete != null) {
                        onComplete.run();
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                } finally {
                    // With saveDate, the time the ad appeared goes to the "ads" preferences file
                    // under date_ads_launch. That file is separate from the default preferences
                    // that grantReward writes.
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
        ad.show(activity);
    }

    private static void showRewardAd(BaseActivity activity, RewardedAd rewardAd, String key, long duration, Runnable onComplete) {
        // An ad that cannot be shown (null ad, invalid activity, or activity not STARTED) runs
        // onComplete and then shows the failure-path message.
        if (rewardAd == null || !AppUtils.isActivityValid(activity) || !AppUtils.isLifecycleAtLeast(activity.getLifecycle(), Lifecycle.State.STARTED)) {
            onComplete.run();
            showMessage(activity, false);
            return;
        }
        rewardAd.setImmersiveMode(false);
        rewardAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                try {
                    onComplete.run();
                } catch (Exception e) {
                    AppUtils.logException(e);
                } finally {
                    AdDisplayHelper.showToast(activity, false);
                }
            }

            // Unlike the failure callback, this one runs onComplete without showing a message.
            @Override
            public void onAdDismissedFullScreenContent() {
                try {
                    onComplete.run();
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
        });
        // grantReward runs from the earned-reward listener, separately from dismissal; onComplete
        // runs on dismiss whether or not that listener fired.
        rewardAd.show(activity, rewardItem -> grantReward(activity, key, duration, rewardItem));
    }
}
