package app.editor;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import app.filters.AppUtils;

import network.NetworkMonitor;
import network.NetworkCallback;

import app.resources.Booleans;

import ads.AdUtils;
import ads.AdManager;

// ---------------- BASE DIALOG FRAGMENT ----------------
public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    /**
     * Tracker that is paused, resumed and destroyed together with this fragment.
     */
    protected final AdManager tracker = new AdManager();

    /**
     * A flag indicating whether the device is currently in night mode.
     */
    protected boolean isNightMode = false;

    /**
     * A flag read from a boolean resource in onCreate.
     */
    protected boolean isTablet = false;

    /**
     * A long timestamp representing the last time a click was performed, used for debouncing.
     */
    private long lastClickTime;

    /**
     * The observer for the ad status.
     * This observer is removed when the fragment's view is destroyed.
     */
    private Observer lifecycleObserver;

    /**
     * The network monitor for this fragment.
     * It may be null, as not all fragments need to monitor network state.
     */
    protected NetworkMonitor networkMonitor;

    /**
     * Runs a given [Runnable] if a condition is met AND the fragment's activity is ready.
     *
     * @param runnable The code to be executed.
     * @param isReady A boolean indicating if the underlying condition is met.
     */
    private void runIfConnected(Runnable runnable, Boolean isReady) {
        // isReady is unboxed here, so a null status value throws instead of counting as not ready.
        if (isReady && AppUtils.isActivityValid(getActivity())) {
            runnable.run();
        }
    }

    /**
     * This is a lifecycle method called when the fragment's view is about to be destroyed.
     * It cleans up the tracker and removes the ad status observer.
     */
    @Override
    public void onDestroyView() {
        // The tracker is destroyed before the superclass tears down the view; the ad status
        // observer is removed after.
        this.tracker.destroy();
        super.onDestroyView();
        if (this.lifecycleObserver != null) {
            AdUtils.removeAdStatusObserver(this.lifecycleObserver);
            this.lifecycleObserver = null;
        }
    }

    /**
     * This is a lifecycle method called when the fragment is no longer in the foreground.
     * It pauses the tracker and unregisters the network monitor.
     */
    @Override
    public void onPause() {
        // Tracker and monitor stop here and start again in onResume, so network registration only
        // holds while the fragment is resumed.
        this.tracker.pause();
        super.onPause();
        NetworkMonitor networkMonitor = this.networkMonitor;
        if (networkMonitor != null) {
            networkMonitor.pause();
        }
    }

    /**
     * This is a lifecycle method called when the fragment is visible to the user and is in the foreground.
     * It resumes the tracker and registers the network monitor.
     */
    @Override
    public void onResume() {
        super.onResume();
        setCancelable(false);
        this.tracker.resume();
        NetworkMonitor networkMonitor = this.networkMonitor;
        if (networkMonitor != null) {
            networkMonitor.resume();
        }
    }

    /**
     * Stretches the dialog window to full screen.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Runs after super.onStart, which shows the dialog; a dialog without a window is left
            // at its own size.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
    }

    /**
     * Creates a new dialog for the fragment. Back presses are routed to [onBackPressed]
     * through the dialog's back pressed dispatcher.
     *
     * @param bundle A [Bundle] containing the fragment's previously saved state.
     * @return The newly created [Dialog] instance.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        AppUtils.prepareDialog(null, dialog);

        if (dialog instanceof ComponentDialog) {
            ((ComponentDialog) dialog).getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressed();
                }
            });
        }
        return dialog;
    }

    /**
     * A protected function that implements a click debouncer to prevent rapid, successive clicks.
     *
     * @return `true` if the click is allowed (i.e., enough time has passed since the last click),
     * and `false` otherwise.
     */
    protected boolean allowClick() {
        // Allows a click only if more than 550 ms passed since the last allowed one. Example:
        // allowed at 1000, a click at 1400 (400) fails, one at 1600 (600) passes. Rejected clicks
        // do not move the timestamp, and the first click passes since it starts at 0.
        if (System.currentTimeMillis() - this.lastClickTime > 550L) {
            this.lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public AdManager getTracker() {
        return this.tracker;
    }

    protected Lifecycle getViewLifecycle() {
        return getLifecycle();
    }

    protected void onBackPressed() {
        // Default implementation does nothing. Subclasses should override this method
        // to provide custom back button behavior.
    }

    protected void onNetworkConnected() {
    }

    protected void onNetworkDisconnected() {
    }

    protected void runWhenReady(Runnable runnable) {
        if (!AppUtils.showAds) {
            runnable.run();
            return;
        }
        // Only one observer is kept per fragment; while it is set, later calls do not register
        // their runnable. With ads disabled the runnable runs at once instead.
        if (this.lifecycleObserver == null) {
            Observer observer = new Observer() {
                @Override
                public final void onChanged(Object value) {
                    BaseDialogFragment.this.runIfConnected(runnable, (Boolean) value);
                }
            };
            this.lifecycleObserver = observer;
            AdUtils.observeAdStatus(observer);
        }
    }

    public boolean isTabletMode() {
        return this.isTablet;
    }

    /**
     * Applies background styling to a given view. The background drawable is cached.
     *
     * @param view        The view to be styled.
     * @param isSecondary Flag passed on to the styling routine.
     */
    protected void applyStyle(View view, boolean isSecondary) {

        // The drawable is fetched once from the activity at that time and reused for every later
        // view.
        if (this.backgroundDrawable == null) {
            this.backgroundDrawable = AppUtils.createHighlightDrawable(getActivity());
        }
        AppUtils.applyViewStyle(getActivity(), view, this.backgroundDrawable, isSecondary, this.isNightMode);
    }

    /**
     * A lifecycle method called when the fragment is first created.
     * It reads the night mode and resource flags and sets up the network monitor when requested
     * by the arguments.
     *
     * @param bundle A [Bundle] containing the fragment's previously saved state.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            if (AppUtils.isThemeSwitchSupported()) {
                // 48 and 32 are Configuration.UI_MODE_NIGHT_MASK and UI_MODE_NIGHT_YES.
                this.isNightMode = (getResources().getConfiguration().uiMode & 48) == 32;
            }
            this.isTablet = getResources().getBoolean(Booleans.large_screen);
        } catch (Exception e) {
            // A failure is only logged; any flag not yet read keeps its default false.
            AppUtils.logException(e);
        }
        try {
            Bundle arguments = getArguments();
            // The monitor exists only when ads are enabled and the arguments ask for it; otherwise
            // it is null and pause and resume skip it.
            boolean needMonitor = arguments != null && arguments.getBoolean("need_network_monitor", false);
            if (AppUtils.showAds && needMonitor) {
                this.networkMonitor = new NetworkMonitor(getActivity(), new NetworkCallback() {
                    @Override
                    public void onForeground() {
                        // Network events can arrive after the fragment is gone; they are dropped
                        // then instead of reaching the subclass hooks.
                        if (AppUtils.isFragmentGone(BaseDialogFragment.this)) {
                            return;
                        }
                        BaseDialogFragment.this.onNetworkConnected();
                    }

                    @Override
                    public void onBackground() {
                        if (AppUtils.isFragmentGone(BaseDialogFragment.this)) {
                            return;
                        }
                        BaseDialogFragment.this.onNetworkDisconnected();
                    }
                });
            } else {
                networkMonitor = null;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private Drawable backgroundDrawable;
}
