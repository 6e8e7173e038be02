/*
 * Delivers a future's outcome to a callback once the future completes. addCallback wraps the
 * callback in a listener and registers it on the future with the given executor. When the listener
 * runs, it reads the result through getDone and routes it to onSuccess or onFailure. getDone
 * requires the future to be done already.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public abstract class b_2 extends GwtFuturesCatchingSpecialization {

    private static final class CallbackListener implements Runnable {

        final FutureCallback callback;

        final Future future;

        CallbackListener(Future future, FutureCallback callback) {
            this.future = future;
            this.callback = callback;
        }

        @Override // java.lang.Runnable
        public void run() {
            Object result;
            try {
                // The listener only runs after completion, so getDone's done-state check passes
                // here.
                result = b_2.getDone(this.future);
            } catch (Error e) {
                this.callback.onFailure(e);
                return;
            } catch (RuntimeException e) {
                this.callback.onFailure(e);
                return;
            } catch (ExecutionException e) {
                // The ExecutionException wrapper is dropped so the callback receives the future's
                // own failure cause.
                this.callback.onFailure(e.getCause());
                return;
            }
            // onSuccess sits outside the try, so an exception thrown by the callback itself is not
            // reported back to it as onFailure.
            this.callback.onSuccess(result);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).addValue(this.callback).toString();
        }
    }

    public static void addCallback(ListenableFuture future, FutureCallback callback, Executor executor) {
        Preconditions.checkNotNull(callback);
        future.addListener(new CallbackListener(future, callback), executor);
    }

    public static Object getDone(Future future) throws ExecutionException {
        // Throws IllegalStateException for an unfinished future; once done, the uninterruptible
        // get returns without blocking.
        Preconditions.checkState(future.isDone(), "Future was expected to be done: %s", future);
        return Uninterruptibles.getUninterruptibly(future);
    }
}
