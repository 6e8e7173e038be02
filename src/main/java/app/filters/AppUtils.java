package app.filters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app's shared helpers and switches.
 */
public abstract class AppUtils {
    private static final String TAG = "AppUtils";

    /** Ads are shown (pref show_ads_key, see AdUtils.loadAdsPreference). */
    public static boolean showAds = true;
    /** Deferred ad work waits for the ad status (runWhenReady). */
    public static boolean adsEnabled = true;
    /** Activities follow the network (NetworkMonitor). */
    public static boolean monitorEnabled = true;

    private static int themePrimaryColor;
    private static int themeSecondaryColor;

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True while the activity is neither finishing nor destroyed. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isStudioReady(Activity activity) {
        return isActivityValid(activity);
    }

    public static void overrideExitTransition(Activity activity, int exitAnim) {
        activity.overridePendingTransition(0, exitAnim);
    }

    public static void prepareLoadingView(Activity activity, TextView titleView) {
        titleView.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** Night mode can be chosen in the settings from Android 10 on. */
    public static boolean isThemeSwitchSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static void setThemeColors(int primary, int secondary) {
        themePrimaryColor = primary;
        themeSecondaryColor = secondary;
    }

    private static Locale toLocale(String languageCode) {
        return TextUtils.isEmpty(languageCode) ? Locale.getDefault() : new Locale(languageCode);
    }

    /** A context whose resources use the given language. */
    public static Context wrapLocale(Context context, String languageCode) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(toLocale(languageCode));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Applies the language (the saved setting_language when null) to the default locale and to
     * the application's resources.
     */
    @SuppressWarnings("deprecation")
    public static void setCurrentLanguage(Context context, String languageCode) {
        if (languageCode == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            languageCode = preferences.getString("setting_language", "");
        }
        if (TextUtils.isEmpty(languageCode)) return;
        Locale locale = toLocale(languageCode);
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** The background of a selected toolbar item, in the theme's primary colour. */
    public static Drawable createHighlightDrawable(Context context) {
        return new ColorDrawable((themePrimaryColor & 0x00ffffff) | 0x40000000);
    }

    public static void applyViewStyle(Activity activity, View target, Drawable highlight, boolean selected, boolean nightMode) {
        target.setBackground(selected ? highlight : null);
        if (target instanceof TextView) {
            ((TextView) target).setTextColor(selected ? themeSecondaryColor : (nightMode ? 0xffeeeeee : 0xff212121));
        }
    }

    /** Bought: no ads. No purchase is known here, so it stays false. */
    public static boolean isPro = false;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isLifecycleAtLeast(Lifecycle lifecycle, Lifecycle.State state) {
        return lifecycle.getCurrentState().isAtLeast(state);
    }

    /** True once the fragment is no longer added to a live activity. */
    public static boolean isFragmentGone(Fragment fragment) {
        return !fragment.isAdded() || !isActivityValid(fragment.getActivity());
    }

    /** Notes an app dialog about to show in the log, under the given tag or this class's. */
    public static void prepareDialog(String tag, Dialog dialog) {
        log(tag == null ? TAG : tag, "show " + dialog.getClass().getSimpleName());
    }

    public static void recycleArray(TypedArray array) {
        if (array != null) array.recycle();
    }
}
