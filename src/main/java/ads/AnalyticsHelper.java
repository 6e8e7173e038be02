/*
 * Holds one lazily created FirebaseAnalytics wrapper and forwards named events to it, converting a
 * map of string parameters into a Bundle. initialize must run before logEvent; until then events
 * are silently dropped.
 */
package ads;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class AnalyticsHelper {
    private static volatile AnalyticsHelper instance;
    private final FirebaseAnalytics analytics;

    private AnalyticsHelper(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Double-checked locking on the volatile field: only the first caller's context is used, and
     * later calls do nothing.
     */
    protected static void initialize(Context context) {
        if (instance == null) {
            synchronized (AnalyticsHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsHelper(context);
                }
            }
        }
    }

    protected static void logEvent(String eventName, Map<String, String> parameters) {
        if (instance == null || instance.analytics == null) {
            return;
        }
        // A null or empty map sends the event with a null Bundle instead of an empty one.
        if (parameters != null && !parameters.isEmpty()) {
            Bundle bundle = new Bundle();
            parameters.forEach(bundle::putString);
            instance.analytics.logEvent(eventName, bundle);
        } else {
            instance.analytics.logEvent(eventName, null);
        }
    }
}
