/*
 * Decodes a batch of image Uris into scaled bitmaps on one daemon thread, wraps each usable bitmap
 * in a BitmapInfo, and hands the collected list to the FrameListener on the UI thread once the
 * number of finished loads reaches the count given to reset. reset has to run before submitLoad,
 * because it creates the counter that each task captures. A batch is identified by the
 * AtomicInteger object itself, and the results list is shared with the UI thread under its own
 * monitor.
 */
package app.studio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import app.filters.AppUtils;
import app.filters.BitmapLoader;

import com.media.zatashima.studio.model.BitmapInfo;

import gallery.model.ImageMetadata;

import gif.frame.FrameListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads Uris one at a time on a background thread and hands the collected BitmapInfo list to the
 * listener once the completed-load count equals expectedCount.
 */
public class BitmapBatchLoader {
    private final Activity activity;
    private final FrameListener callback;
    private final List results = new ArrayList();
    private ExecutorService executor;
    /**
     * Compared by reference, not by value, to tell whether a task still belongs to the current
     * batch.
     */
    private volatile AtomicInteger loadCounter;
    /**
     * Set once a batch has been reported, so the callback fires once per reset.
     */
    private boolean finished = false;
    private int expectedCount = 0;

    public BitmapBatchLoader(Activity activity, FrameListener frameListener) {
        this.activity = activity;
        this.callback = frameListener;
    }

    /**
     * Synchronized so two callers cannot both create an executor; with a single thread, loads run
     * one after another in submission order.
     */
    private synchronized void ensureExecutor() {
        if (null == executor) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r);
                t.setPriority(Thread.MAX_PRIORITY);
                t.setDaemon(true);
                return t;
            });
        }
    }

    public void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
            // Checked right after shutdown, so unless the executor has already drained,
            // shutdownNow follows, dropping queued loads and interrupting the running one.
            if (!executor.isTerminated()) {
                executor.shutdownNow();
            }
            executor = null;
        }
    }

    public void submitLoad(Uri imageUri) {
        UriHolder uriHolder = new UriHolder(imageUri);
        ensureExecutor();
        LoadTask loadTask = new LoadTask(uriHolder);
        executor.submit(loadTask);
    }

    public void reset(int expectedCount) {
        this.expectedCount = expectedCount;
        // The fresh counter is created before the executor is replaced, so a load still running
        // from the old batch fails the reference checks and neither adds its item nor triggers the
        // callback.
        this.loadCounter = new AtomicInteger(0);
        if (null != executor) {
            executor.shutdownNow();
            executor = null;
        }
        ensureExecutor();
        this.finished = false;
        synchronized (this.results) {
            this.results.clear();
        }
    }

    public void stop() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    private static class UriHolder {
        public final Uri uri;

        public UriHolder(Uri imageUri) {
            this.uri = imageUri;
        }
    }

    private class LoadTask implements Runnable {
        private final UriHolder holder;
        private final AtomicInteger counter;

        LoadTask(UriHolder holder) {
            this.holder = holder;
            this.counter = loadCounter;
        }

        private void notifyCallback() {
            try {
                synchronized (BitmapBatchLoader.this.results) {
                    // The list is cleared as soon as the listener returns, so the listener sees
                    // the items only during this call.
                    BitmapBatchLoader.this.callback.onFramesReady(BitmapBatchLoader.this.results);
                    BitmapBatchLoader.this.results.clear();
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }

        public void checkAndNotify() {
            int completedCount = counter.get();
            if (counter == loadCounter && completedCount == expectedCount && !BitmapBatchLoader.this.finished && BitmapBatchLoader.this.callback != null) {
                BitmapBatchLoader.this.finished = true;
                activity.runOnUiThread(() -> notifyCallback());
            }
        }

        @Override
        public void run() {
            ImageMetadata sizeInfo = new ImageMetadata();
            Bitmap bitmap = BitmapLoader.loadScaledBitmap(activity.getContentResolver(), holder.uri, AppUtils.defaultSize, sizeInfo);
            if (AppUtils.isValidBitmap(bitmap)) {
                BitmapInfo item = new BitmapInfo();
                item.setUri(holder.uri);
                item.setHandler(AppUtils.newHandler());
                int rotation = sizeInfo.getOrientation();
                // Quarter-turn orientations swap width and height, so a 4000x3000 image tagged 90
                // is recorded as 3000x4000.
                if (rotation != 90 && rotation != -90 && rotation != 270 && rotation != -270) {
                    item.setOrgSize(sizeInfo.getWidth(), sizeInfo.getHeight());
                } else {
                    item.setOrgSize(sizeInfo.getHeight(), sizeInfo.getWidth());
                }
                boolean saved = item.saveBitmap(bitmap);
                if (saved) {
                    synchronized (results) {
                        if (counter == loadCounter) {
                            results.add(item);
                        }
                    }
                }
            }
            // Counted even when decoding or saving failed, so with expectedCount 3 and one bad Uri
            // the callback still fires, with two items.
            counter.getAndAdd(1);
            checkAndNotify();
        }
    }
}
