/*
 * Registers a default-network callback with ConnectivityManager on resume and removes it on pause.
 * Availability and loss are forwarded to a NetworkCallback on the activity's UI thread.
 * connectivityManager also serves as the registered flag: it is non-null only after a successful
 * registration, so repeated resume or pause calls do nothing.
 */
package network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import app.filters.AppUtils;

/**
 * Follows the default network while resumed and reports its changes on the main thread.
 */
public class NetworkMonitor {
    private final Activity activity;
    private final NetworkCallback callback;
    private ConnectivityManager connectivityManager;
    /**
     * A single instance, so unregisterNetworkCallback receives the same object that was
     * registered.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // ConnectivityManager delivers these callbacks off the main thread, so they are posted
            // to the UI thread.
            activity.runOnUiThread(callback::onForeground);
        }

        @Override
        public void onLost(Network network) {
            activity.runOnUiThread(callback::onBackground);
        }
    };

    public NetworkMonitor(Activity activity, NetworkCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void resume() {
        if (connectivityManager != null) return;
        try {
            connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } catch (Exception e) {
            // Reset so that a failed registration is never unregistered and the next resume tries
            // again.
            connectivityManager = null;
            AppUtils.logException(e);
        }
    }

    public void pause() {
        if (connectivityManager == null) return;
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Cleared even when unregistering threw, so a later resume can register again.
        connectivityManager = null;
    }
}
