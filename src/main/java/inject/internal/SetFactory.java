/*
 * Provides a set built from other providers. Providers wait in a pending set until the first
 * get(), which creates the result set, calls each pending provider once and stores its value.
 * Providers added after that are called immediately. Callers receive a read-only live view, so
 * values added later show through it.
 */
package inject.internal;

import com.google.firebase.inject.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class SetFactory implements Provider {

    private volatile Set consumers = null;
    private volatile Set pending = Collections.newSetFromMap(new ConcurrentHashMap<>());

    SetFactory(Collection collection) {
        pending.addAll(collection);
    }

    static SetFactory ofCollection(Collection collection) {
        // The collection must already be a Set, or the cast throws ClassCastException.
        return new SetFactory((Set) collection);
    }

    private synchronized void drain() {
        for (Provider callback : (Set<Provider>) pending) {
            // Values go into a ConcurrentHashMap-backed set, so equal values collapse into one and
            // a null value throws NullPointerException.
            consumers.add(callback.get());
        }
        pending = null;
    }

    synchronized void addProvider(Provider provider) {
        if (consumers == null) {
            pending.add(provider);
        } else {
            consumers.add(provider.get());
        }
    }

    @Override
    public Set get() {
        if (consumers == null) {
            synchronized (this) {
                if (consumers == null) {
                    consumers = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    drain();
                }
            }
        }
        return Collections.unmodifiableSet(consumers);
    }
}
