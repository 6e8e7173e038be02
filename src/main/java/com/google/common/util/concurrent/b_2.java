package com.google.common.util.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import m6.h_2;

public abstract class b_2 extends c_2 {

    private static final class a_2 implements Runnable {

        final com.google.common.util.concurrent.a_2 n;

        final Future m;

        a_2(Future future, com.google.common.util.concurrent.a_2 callback) {
            this.m = future;
            this.n = callback;
        }

        @Override // java.lang.Runnable
        public void run() {
            Object result;
            try {
                // Error and RuntimeException go straight to the failure path, and an
                // ExecutionException is unwrapped so the failure path gets its cause. The success
                // path runs only if none of these was thrown.
                result = b_2.b(this.m);
            } catch (Error e) {
                this.n.b(e);
                return;
            } catch (RuntimeException e) {
                this.n.b(e);
                return;
            } catch (ExecutionException e) {
                this.n.b(e.getCause());
                return;
            }
            // This runs outside the try, so an exception thrown by the success path never reaches
            // the failure path.
            this.n.a(result);
        }

        @Override
        public String toString() {
            return m6.d_2.a(this).c(this.n).toString();
        }
    }

    public static void a(d_2 future, com.google.common.util.concurrent.a_2 callback, Executor executor) {
        h_2.i(callback);
        future.c(new a_2(future, callback), executor);
    }

    public static Object b(Future future) throws ExecutionException {
        h_2.p(future.isDone(), "Future was expected to be done: %s", future);
        return e_2.a(future);
    }
}
