package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import app.filters.AppUtils;

/**
 * Reads remote settings; a key the server has not set answers the default the caller gives.
 */
public abstract class RemoteConfigUtils {
    private static FirebaseRemoteConfigValue remoteValue(String key) {
        FirebaseRemoteConfigValue value = FirebaseRemoteConfig.getInstance().getValue(key);
        return value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE ? value : null;
    }

    public static long getLong(String key, long defaultValue) {
        FirebaseRemoteConfigValue value = remoteValue(key);
        return value == null ? defaultValue : value.asLong();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        FirebaseRemoteConfigValue value = remoteValue(key);
        return value == null ? defaultValue : value.asBoolean();
    }

    /**
     * True for the given percentage of calls: 0 never, 100 always.
     */
    public static boolean checkRate(String key, long defaultPercent) {
        return AppUtils.checkChance(getLong(key, defaultPercent));
    }

    public static long getAdsCounterLimit() {
        return getLong("ads_counter_limit", 5);
    }
}
