/* Stand-in for Firebase Remote Config (not served here): a static (unfetched) value. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    public int getSource() {
        return FirebaseRemoteConfig.VALUE_SOURCE_STATIC;
    }

    public long asLong() {
        return 0L;
    }

    public boolean asBoolean() {
        return false;
    }
}
