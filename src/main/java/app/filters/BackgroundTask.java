package app.filters;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A task bound to a Lifecycle: doInBackground runs on a worker thread, the other hooks on the main
 * thread. Results, errors and progress are delivered only while the lifecycle is not destroyed;
 * destroying it cancels the task.
 */
public abstract class BackgroundTask<Params, Result> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Lifecycle lifecycle;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private volatile boolean cancelled;
    private Future<?> future;
    private final LifecycleEventObserver destroyObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            cancel();
        }
    };

    public BackgroundTask(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /** Called on the main thread before the work starts. */
    protected void onPreExecute() {
    }

    /** Runs on a worker thread. */
    protected abstract Result doInBackground(Params param);

    protected void onPostExecute(Result result) {
    }

    protected void onError(Throwable throwable) {
    }

    protected void onProgressUpdate(Object progress) {
    }

    protected void onCancel() {
    }

    /** Call on the main thread; a task whose lifecycle is already destroyed does not run. */
    public BackgroundTask<Params, Result> execute(Params param) {
        if (running || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return this;
        }
        running = true;
        cancelled = false;
        lifecycle.addObserver(destroyObserver);
        onPreExecute();
        future = EXECUTOR.submit(() -> {
            try {
                Result result = doInBackground(param);
                deliver(() -> onPostExecute(result));
            } catch (Throwable throwable) {
                deliver(() -> onError(throwable));
            }
        });
        return this;
    }

    public boolean isRunning() {
        return running;
    }

    /** Stops delivery of the result; the worker is interrupted and onCancel runs on the main thread. */
    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
        mainHandler.post(() -> {
            if (!running) {
                lifecycle.removeObserver(destroyObserver);
            }
            onCancel();
        });
    }

    /** Call from doInBackground; onProgressUpdate gets the value on the main thread. */
    protected void publishProgress(Object progress) {
        mainHandler.post(() -> {
            if (isDeliverable()) {
                onProgressUpdate(progress);
            }
        });
    }

    private void deliver(Runnable hook) {
        mainHandler.post(() -> {
            if (isDeliverable()) {
                running = false;
                lifecycle.removeObserver(destroyObserver);
                hook.run();
            }
        });
    }

    private boolean isDeliverable() {
        return !cancelled && lifecycle.getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
