/*
 * Gives subclass fragments click debouncing, night-mode and large-screen flags, and deferred
 * actions gated on an ad status. onCreate fills the two protected flags once, and a failure there
 * is logged, leaving both false. runWhenReady either runs an action at once, when ads are off, or
 * registers one shared ad-status observer that runs it whenever the status turns true and the
 * activity is still valid. onDestroyView removes that observer.
 */
package app.editor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import app.filters.AppUtils;

import app.resources.Booleans;

import ads.AdUtils;

/**
 * Base [Fragment] with click debouncing, night mode detection and deferred actions.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Implemented by subclasses.
     */
    public abstract boolean shouldLoad();

    protected boolean isNightMode = false;
    protected boolean isTablet = false;
    private long lastClickTime;
    private Observer lifecycleObserver;

    private void runIfConnected(Runnable runnable, Boolean isReady) {
        if (isReady && AppUtils.isActivityValid(getActivity())) {
            runnable.run();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lifecycleObserver != null) {
            AdUtils.removeAdStatusObserver(lifecycleObserver);
            lifecycleObserver = null;
        }
    }

    /**
     * lastClickTime starts at 0, so the first click passes. After a click accepted at time T, a
     * click at T+400 ms is refused and one at T+600 ms passes. Refused clicks do not move the
     * window.
     */
    protected boolean allowClick() {
        if (System.currentTimeMillis() - lastClickTime > 550L) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    protected Lifecycle getViewLifecycle() {
        return getLifecycle();
    }

    protected void runWhenReady(Runnable runnable) {
        if (!AppUtils.showAds) {
            runnable.run();
            return;
        }
        // Only the first call while no observer is registered attaches one. Later calls are
        // dropped until onDestroyView clears the field. The registered runnable may run again each
        // time the status reports true.
        if (lifecycleObserver == null) {
            Observer observer = (value) -> {
                runIfConnected(runnable, (Boolean) value);
            };
            lifecycleObserver = observer;
            AdUtils.observeAdStatus(observer);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            if (AppUtils.isThemeSwitchSupported()) {
                // 0x30 masks the night bits of uiMode, and 32 is the night-yes value, so other
                // modes leave the flag false.
                isNightMode = (getResources().getConfiguration().uiMode & 0x30) == 32;
            }
            isTablet = getResources().getBoolean(Booleans.large_screen);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
