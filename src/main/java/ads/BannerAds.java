/*
 * Builds banner ads and loads them into layouts. loadBanner and loadBannerFor take the AdManager,
 * lifecycle and tablet flag from a dialog fragment or an activity and pass them to loadBannerAd.
 * That method picks a size with getBannerSize, attaches the manager's shared AdView to the
 * container once, sets the unit id and a listener, and requests an ad. The banner stays GONE until
 * a load succeeds and then fades in. loadInlineBanner instead creates a new AdView on each call,
 * sized from the screen width and a height ratio resource.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;

import app.editor.BaseDialogFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.media.zatashima.studio.BaseActivity;
import com.media.zatashima.studio.view.MaxHeightFrameLayout;

import app.filters.AppUtils;
import app.filters.DisplayUtils;

import java.util.concurrent.atomic.AtomicInteger;

import app.ui.ViewUtils;

import app.resources.Attributes;
import app.resources.Dimens;
import app.resources.Drawables;
import app.resources.ResourceTable11;

public abstract class BannerAds {

    private static void attachBanner(MaxHeightFrameLayout container,
                                    AdView bannerAdView,
                                    AdSize adSize) {
        if (container == null) {
            return;
        }
        // Only the container's last child is checked; if it is already an AdView, the banner is
        // not added a second time.
        View lastView = container.getChildAt(container.getChildCount() - 1);
        if (bannerAdView == null || lastView instanceof AdView) return;
        int verticalPadding =
                container.getContext().getResources().getDimensionPixelSize(Dimens.bannerPadding) * 2;
        // Height is the ad's pixel height plus the bannerPadding dimension on both sides: a 50 dp
        // ad at density 2 with 8 px padding gives 100 + 16 = 116 px, which also becomes the
        // container's maximum height.
        int height = adSize.getHeightInPixels(container.getContext()) + verticalPadding;
        container.setMaxHeight(height);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height,
                Gravity.CENTER
        );
        bannerAdView.setBackgroundResource(Drawables.bannerBackground);
        container.addView(bannerAdView, params);
        // Added hidden so an empty box never shows before onAdLoaded; blocking descendant focus
        // keeps keyboard or D-pad focus out of the ad.
        bannerAdView.setVisibility(View.GONE);
        bannerAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

    }

    private static void loadBannerAd(Activity activity,
                                     AdManager adManager,
                                     Lifecycle lifecycle,
                                     MaxHeightFrameLayout container,
                                     int resourceId,
                                     boolean shouldUseSmallSize,
                                     boolean isAttached,
                                     boolean isTablet) {
        try {
            AdView bannerAdView = adManager.getBannerAd();
            // With ads off, a small banner hides its whole container, while a large one hides only
            // the AdView and leaves the container visible.
            if (!AppUtils.showAds) {
                if (shouldUseSmallSize
                        && container != null) {
                    container.setVisibility(View.GONE);
                } else if (bannerAdView != null) {
                    bannerAdView.setVisibility(View.GONE);
                }
                return;
            }
            // No request before the SDK is marked initialized, without a banner view, or while
            // isLoading() reports true for an attached banner.
            if (AdStatus.isNotReady()
                    || bannerAdView == null
                    || (isAttached && bannerAdView.isLoading()))  return;

            // A detached request only hides the banner; nothing is attached or loaded.
            if (!isAttached) {
                bannerAdView.setVisibility(View.GONE);
                return;
            }
            AdSize adSize = getBannerSize(activity, shouldUseSmallSize, isTablet);
            attachBanner(container, bannerAdView, adSize);
            // The size is applied only while the view has none, because an AdView accepts its size
            // once; later calls keep the first size even if the newly computed one differs.
            if (bannerAdView.getAdSize() == null) {
                bannerAdView.setAdSize(adSize);
            }
            //wrong id
            String existAdId = bannerAdView.getAdUnitId();
            // The unit id is written when it is empty or differs after trimming, and an id that
            // already matches is left in place.
            if (TextUtils.isEmpty(existAdId)
                    || !existAdId.trim().equals("ca-app-pub-0000000000000000/0000000000")) {
                bannerAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            }
            // Failure counter for this listener only: the first failure triggers one retry, the
            // second and later ones do not. Each loadBannerAd call installs a new listener with a
            // fresh counter.
            AtomicInteger atomicInteger = new AtomicInteger(0);

            String TAG = "TAG12345";
            AppUtils.log(TAG, "request to load ads");

            //add listener
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    try {
                        if (!AppUtils.isLifecycleAtLeast(lifecycle, Lifecycle.State.INITIALIZED))
                            return;
                        // The fade-in runs only when the view was not yet visible, so later loads
                        // into a banner that is already showing do not replay the animation.
                        if (ViewUtils.isNotVisible(bannerAdView)) {
                            bannerAdView.setVisibility(View.VISIBLE);
                            bannerAdView.startAnimation(AnimationUtils
                                    .loadAnimation(activity, Attributes.bannerFadeIn)
                            );
                        }
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Hidden before the lifecycle check, so a failed banner never stays on screen
                    // even when no retry follows.
                    bannerAdView.setVisibility(View.GONE);
                    if (!AppUtils.isLifecycleAtLeast(lifecycle, Lifecycle.State.INITIALIZED)) {
                        return;
                    }
                    // retry loading only once
                    if (atomicInteger.addAndGet(1) <= 1) {
                        bannerAdView.loadAd(AdUtils.createAdRequest());
                    }
                }
            });
            bannerAdView.loadAd(AdUtils.createAdRequest());
            releaseBanner(activity, activity, bannerAdView);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public static void loadBanner(BaseDialogFragment dialogFragment,
                                  MaxHeightFrameLayout container,
                                  int resourceId,
                                  boolean shouldUseSmallSize,
                                  boolean isAttached) {
        // Passes the dialog's AdManager (from getTracker), its lifecycle and its tablet mode to
        // loadBannerAd; loadBannerFor below does the same for an activity, using its large-screen
        // flag.
        final Activity activity = dialogFragment.getActivity();
        loadBannerAd(activity, dialogFragment.getTracker(), dialogFragment.getLifecycle(),
                container, resourceId, shouldUseSmallSize, isAttached,
                dialogFragment.isTabletMode());
    }

    public static void loadBannerFor(BaseActivity activity,
                                     MaxHeightFrameLayout container,
                                     int resourceId,
                                     boolean shouldUseSmallSize,
                                     boolean isAttached) {
        loadBannerAd(activity, activity.getLifecycleCallbacks(), activity.getLifecycle(),
                container, resourceId, shouldUseSmallSize, isAttached,
                activity.isLargeScreen());
    }

    public static void loadInlineBanner(Context context,
                                        ViewGroup parent,
                                        int screenWidthPx) {
        try {
            // Needs ads on, a network connection and a ready SDK; otherwise nothing is created or
            // added to parent.
            if (!AppUtils.showAds || !AppUtils.isNetworkAvailable(context) || !AdStatus.isInitialized()) {
                return;
            }
            final AdView adView = new AdView(context);
            float density = context.getResources().getDisplayMetrics().density;
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            // Converts pixels to dp, rounded to nearest: 1080 px at density 2.75 is 392.7, and
            // adding 0.5 then truncating gives 393.
            int widthDp = (int) (screenWidthPx / density + 0.5f);
            int heightDp = computeInlineHeight(context, widthDp);
            adView.setAdSize(new AdSize(widthDp, heightDp));
            // Each call adds a new AdView to parent, hidden until the listener below shows it
            // after a successful load.
            parent.addView(adView);
            adView.setVisibility(View.GONE);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    try {
                        adView.setVisibility(View.GONE);
                    } catch (Exception ignore) {
                        AppUtils.logException(ignore);
                    }
                }

                @Override
                public void onAdLoaded() {
                    try {
                        adView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
            });
            adView.loadAd(AdUtils.createAdRequest());
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }


    private static int computeInlineHeight(Context context, int widthDp) {
        try {
            int aspectRatio = (int) ResourcesCompat.getFloat(context.getResources(),
                    Dimens.inlineBannerRatio);

            // The ratio resource is truncated to an int before multiplying: 1.5 becomes 1, so a
            // width of 393 gives 393. A ratio below 1 yields 0 and falls back to the bannerHeight
            // integer, and any exception returns 56.
            int height = aspectRatio * widthDp;
            if (height <= 0) {
                return context.getResources().getInteger(ResourceTable11.bannerHeight);
            }
            return height;
        } catch (Exception e) {
            AppUtils.logException(e);
            return 56;
        }
    }

    /**
     * Small banners use the screen width (320 if unknown) with the bannerHeight resource. Large
     * banners size from the anchored adaptive size, capped at 72 on large tablets and raised to at least
     * bannerHeight elsewhere. Errors fall back to FULL_BANNER or BANNER.
     */
    private static AdSize getBannerSize(Activity activity,
                                        boolean smallBanner,
                                        boolean isLargeTablet) {
        try {
            int adWidth;
            int widthOfScreen = DisplayUtils.getScreenWidthDp(activity);
            AppUtils.log("TAG123456", "getBannerSize: " + widthOfScreen);
            adWidth = widthOfScreen > 0 ? widthOfScreen : 320;
            if (smallBanner) {
                AppUtils.log("TAG123456", "small banner size");
                return new AdSize(adWidth,
                        activity.getResources().getInteger(ResourceTable11.bannerHeight));
            } else {
                AppUtils.log("TAG123456", "big banner size");
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
                // A size equal to INVALID, or with zero width or height, is rejected and goes to the
                // fallback.
                if (adSize == AdSize.INVALID
                        || adSize.getWidth() == 0
                        || adSize.getHeight() == 0) {
                    throw new IllegalArgumentException("adSize is invalid");
                }
                if (isLargeTablet) {
                    // Large tablets cap the adaptive height: an adaptive height of 90 becomes 72,
                    // while 60 stays 60.
                    return new AdSize(
                            adSize.getWidth(), Math.min(adSize.getHeight(),
                            72)
                    );
                } else {
                    // Elsewhere the height is raised to at least bannerHeight: an adaptive height
                    // of 50 with a bannerHeight of 60 gives 60.
                    return new AdSize(adSize.getWidth(), Math.max(
                            adSize.getHeight(),
                            activity.getResources().getInteger(ResourceTable11.bannerHeight))
                    );
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            // In the ads SDK, FULL_BANNER is 468x60 and BANNER is 320x50.
            return isLargeTablet ? AdSize.FULL_BANNER
                    : AdSize.BANNER;
        }
    }

    private static void releaseBanner(Context context, Object bannerKey, AdView bannerAdView) {
    }
}
