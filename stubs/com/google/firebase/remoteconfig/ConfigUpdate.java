/* Stand-in for Firebase Remote Config (not served here): the keys a real-time update changed; none arrives. */
package com.google.firebase.remoteconfig;

import java.util.Set;

public abstract class ConfigUpdate {
    public abstract Set<String> getUpdatedKeys();
}
