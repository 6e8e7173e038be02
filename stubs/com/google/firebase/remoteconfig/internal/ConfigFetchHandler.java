/* Stand-in for Firebase Remote Config (not served here): the fetch handler, of which only its default
   minimum interval between fetches (12 hours) is named; nothing is fetched. */
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;
}
