/*
 * Checks how BackgroundTask delivers its work. doInBackground runs on a worker thread, and the
 * main-thread callbacks record entries in calls, so a test can compare their order. Each Task is
 * bound to a LifecycleRegistry that the test controls, and start puts it in RESUMED before
 * executing. The cancel tests use awaitPosted to stop at the moment the worker has queued its
 * outcome on the main looper but that outcome has not run yet. Cancelling there shows that an
 * already posted result is dropped and replaced by onCancel.
 */
package app.filters;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static app.editor.UiSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    /** Returns the input twice, or throws on "fail"; publishes 50 first when asked. */
    static class Task extends BackgroundTask<String, String> {
        /**
         * The callbacks write here on the main thread; the test thread reads it through waitFor.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Volatile because the worker thread writes it and the test thread reads it.
         */
        volatile Thread worker;
        boolean progress;

        Task(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        protected String doInBackground(String param) {
            worker = Thread.currentThread();
            if (progress) publishProgress(50);
            // The message "bad" is what failureGoesToOnError expects to see after "error ".
            if (param.equals("fail")) throw new IllegalArgumentException("bad");
            return param + param;
        }

        @Override
        protected void onPreExecute() {
            calls.add("pre");
        }

        @Override
        protected void onProgressUpdate(Object progress) {
            calls.add("progress " + progress);
        }

        @Override
        protected void onPostExecute(String result) {
            // " on main" is added only on the main looper, so the expected string also proves
            // which thread delivered the result.
            calls.add("result " + result + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
        }

        @Override
        protected void onError(Throwable throwable) {
            calls.add("error " + throwable.getMessage());
        }

        @Override
        protected void onCancel() {
            calls.add("cancel");
        }
    }

    /**
     * The method reference reads the registry field only when it is called, so it works even
     * though the registry is created after the owner.
     */
    private final LifecycleOwner owner = this::getLifecycle;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(owner);

    private Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Waits until the worker has posted its outcome to the main thread, without running it (30 s at most). */
    private static void awaitPosted() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // The looper stays idle until the worker posts something; the loop ends on that post or
        // after 30 s, and it does not fail on timeout.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    private Task start(String input, boolean progress) {
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        Task task = new Task(lifecycle);
        task.progress = progress;
        task.execute(input);
        // The task counts as running straight after execute, before any outcome is delivered.
        assertTrue(task.isRunning());
        return task;
    }

    @Test
    public void resultAndProgressArriveOnTheMainThread() throws Exception {
        Task task = start("ab", true);
        // More than two entries means pre, progress and the result have all arrived, and waitFor
        // runs the main looper so they can.
        waitFor(() -> task.calls.size() > 2);
        assertEquals(List.of("pre", "progress 50", "result abab on main"), task.calls);
        assertNotSame(Looper.getMainLooper().getThread(), task.worker);
        assertFalse(task.isRunning());
    }

    @Test
    public void failureGoesToOnError() throws Exception {
        Task task = start("fail", false);
        waitFor(() -> task.calls.size() > 1);
        assertEquals(List.of("pre", "error bad"), task.calls);
    }

    @Test
    public void cancelStopsDelivery() throws Exception {
        Task task = start("ab", false);
        awaitPosted();
        // Cancels while the outcome is queued but not yet run.
        task.cancel();
        assertFalse(task.isRunning());
        // Draining the queue now proves that the queued result is never delivered: only "cancel"
        // follows "pre".
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("pre", "cancel"), task.calls);
    }

    @Test
    public void destroyingTheLifecycleCancels() throws Exception {
        Task task = start("ab", false);
        awaitPosted();
        // Moving the lifecycle to DESTROYED has to cancel the task in the same way cancel() does.
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("pre", "cancel"), task.calls);
    }
}
