/*
 * Packages the arguments of an app-open ad load so the load can run later, on whichever thread
 * executes this Runnable.
 */
package ads2;

import android.content.Context;

import com.google.android.gms.internal.ads.lp;
import com.google.android.gms.internal.ads.yb0;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenAdLoader implements Runnable {
    public final int loadFlags;
    public final Context context;
    public final String adUnitId;
    public final AdRequest requestFactory;
    public final AppOpenAd.AppOpenAdLoadCallback callback;

    public AppOpenAdLoader(Context context, String adUnitId, AdRequest requestFactory, int loadFlags, AppOpenAd.AppOpenAdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestFactory = requestFactory;
        this.loadFlags = loadFlags;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        int loadFlags = this.loadFlags;
        String adUnitId = this.adUnitId;
        AdRequest requestFactory = this.requestFactory;
        AppOpenAd.AppOpenAdLoadCallback callback = this.callback;
        try {
            // The AdRequest is converted with toInternal when run is called, not at construction.
            new lp(context, adUnitId, requestFactory.toInternal(), loadFlags, callback).a();
        } catch (IllegalStateException e) {
            yb0.c(context).b(e, "AppOpenAd.load");
        }
    }
}
