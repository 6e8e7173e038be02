/*
 * Immutable fetch settings built through Builder. The fetch timeout stays at the builder default
 * of 60 because the builder has no setter for it. The minimum fetch interval defaults to
 * ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS.
 */
package config;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public class ConfigSettings {

    private final long minimumFetchInterval;
    private final long fetchTimeout;

    private ConfigSettings(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public long getFetchTimeout() {
        return fetchTimeout;
    }

    public long getMinimumFetchInterval() {
        return minimumFetchInterval;
    }

    public static class Builder {
        private long fetchTimeout = 60;
        private long minimumFetchInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

        public Builder setMinimumFetchInterval(final long interval) {
            // Zero is accepted; only negative values throw, and they throw before the field
            // changes.
            if (interval < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a "
                        + "non-negative number. "
                        + interval
                        + " is an invalid argument");
            }
            minimumFetchInterval = interval;
            return this;
        }

        /**
         * Each build reads the builder's current values, so one builder can produce several
         * settings objects.
         */
        public ConfigSettings build() {
            return new ConfigSettings(this);
        }
    }
}
