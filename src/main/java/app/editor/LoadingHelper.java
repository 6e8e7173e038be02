package app.editor;

import androidx.fragment.app.FragmentActivity;

import ads.AdUtils;

/**
 * Gets the ads ready for a screen: it starts gathering the user's consent, after which the ads
 * status turns true and the screen's runWhenReady work (its banner) runs.
 */
public final class LoadingHelper {

    private LoadingHelper() {}

    public static void prepare(FragmentActivity activity) {
        AdUtils.gatherConsent(activity);
    }
}
