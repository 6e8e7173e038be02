/*
 * Provides a value by forwarding get() to a delegate supplied later. Until setDelegate runs, get()
 * goes to a placeholder that returns null. setDelegate may run only once; it then passes the new
 * provider to the stored handler, which create() sets to a no-op.
 */
package inject.internal;

import com.google.firebase.inject.Provider;
import com.google.firebase.inject.Deferred.DeferredHandler;

class DelegateFactory implements Provider {

    private static final DeferredHandler noopConsumer = provider -> ignore(provider);
    private static final Provider uninitializedProvider = () -> uninitializedValue();

    private DeferredHandler consumer;
    private volatile Provider delegate;

    private DelegateFactory(DeferredHandler consumer, Provider delegate) {
        this.consumer = consumer;
        this.delegate = delegate;
    }

    static DelegateFactory create() {
        return new DelegateFactory(noopConsumer, uninitializedProvider);
    }

    private static void ignore(Provider provider) {
    }

    private static Object uninitializedValue() {
        return null;
    }

    void setDelegate(Provider provider) {
        // The placeholder's identity marks the unset state, so a second call throws
        // IllegalStateException.
        if (delegate != uninitializedProvider) {
            throw new IllegalStateException("provide() can be called only once.");
        } else {
            DeferredHandler myConsumer;
            // The handler is read and cleared under the lock but called outside it, so its
            // callback never runs while this object is locked.
            synchronized (this) {
                myConsumer = consumer;
                consumer = null;
                delegate = provider;
            }

            myConsumer.handle(provider);
        }
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
