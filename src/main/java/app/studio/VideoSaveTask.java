/*
 * Copies a video from a source Uri into a new MP4 media entry under the Movies directory. It
 * reports the new Uri to VideoSaveCallback, or null on any failure. saveVideoToGallery reads the
 * whole source into memory with readVideoPayload, creates the entry, writes the bytes and requests
 * a media scan; if writing throws, it deletes the created entry. finish clears the weak activity
 * reference before notifying the listener.
 */
package app.studio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import app.filters.AppUtils;
import app.filters.BackgroundTask;


import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public final class VideoSaveTask extends BackgroundTask {

    public interface VideoSaveCallback {
        void onSaved(Uri uri);
    }

    private final WeakReference contextRef;
    private final VideoSaveCallback listener;

    public VideoSaveTask(Activity activity, androidx.lifecycle.Lifecycle lifecycle, VideoSaveCallback listener) {
        super(lifecycle);
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(listener, "onFinishedListener");
        this.listener = listener;
        this.contextRef = new WeakReference(activity);
    }

    /**
     * Reads the stream in 100 KiB chunks until read returns -1, then copies the bytes into a
     * second stream, which it returns. Any exception is logged and gives null. Memory use grows
     * with the size of the video.
     */
    private final ByteArrayOutputStream readVideoPayload(ContentResolver resolver, Uri sourceUri, int length) {
        ByteArrayOutputStream payload;
        InputStream inputStream = null;
        try {
            inputStream = resolver.openInputStream(sourceUri);
            ByteArrayOutputStream collector = new ByteArrayOutputStream();
            byte[] buffer = new byte[100 * 1024];

            while (true) {
                // A null stream from openInputStream throws here and lands in the catch, so the
                // method returns null.
                Intrinsics.checkNotNull(inputStream);
                int read = inputStream.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                collector.write(buffer, 0, read);
            }

            collector.flush();
            inputStream.close();

            byte[] allBytes = collector.toByteArray();
            collector.close();

            Intrinsics.checkNotNull(allBytes);
            // Keeps every byte of the source.
            payload = new ByteArrayOutputStream();
            payload.write(allBytes);
        } catch (Exception e) {
            AppUtils.logException(e);
            payload = null;
        } finally {
            // Also runs on the exception path; after a normal close, the repeated close goes
            // through closeQuietly, which swallows any error.
            closeQuietly(inputStream);
        }

        return payload;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public Object doInBackground(Object inputValue) {
        return saveVideoToGallery((Uri) inputValue);
    }

    @Override
    protected void onError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        finish(null);
    }

    @Override
    public void onPostExecute(Object resultData) {
        finish((Uri) resultData);
    }

    /**
     * Returns null for a null Uri, a source under 4 bytes or a failed read, in each case before
     * any media entry exists.
     */
    protected Uri saveVideoToGallery(Uri videoSourceUri) {
        if (videoSourceUri == null) {
            return null;
        }

        Context contextInstance = (Context) contextRef.get();
        // The constructor accepts only an Activity, which is why the context can be cast back to
        // Activity to get the resolver.
        Intrinsics.checkNotNull(contextInstance);
        ContentResolver resolver = ((Activity) contextInstance).getContentResolver();

        int fileSize = (int) AppUtils.getFileSize(contextInstance, videoSourceUri);
        // Sources shorter than 4 bytes are skipped.
        if (fileSize < 4) {
            return null;
        }

        Intrinsics.checkNotNull(resolver);
        ByteArrayOutputStream metadataBuffer = readVideoPayload(resolver, videoSourceUri, fileSize);
        if (metadataBuffer == null) {
            return null;
        }

        Uri targetUri = null;
        OutputStream outputStream = null;

        try {
            String fileName = AppUtils.generateFileName(4360) + ".mp4";
            String storageDir = AppUtils.storageRoot;
            Context appContext = (Context) contextRef.get();
            String subDir = Environment.DIRECTORY_MOVIES + File.separator;

            // targetUri is assigned before writing, so the catch block can delete the entry if
            // opening or writing the stream fails.
            targetUri = AppUtils.insertMediaEntry(appContext, subDir, fileName, "video/mp4", null, storageDir, true);
            outputStream = resolver.openOutputStream(targetUri);
            if (outputStream != null) {
                metadataBuffer.writeTo(outputStream);
                outputStream.close();
            }

            metadataBuffer.close();
            Context appCtx = (Context) contextRef.get();
            AppUtils.scanMedia(appCtx, targetUri);
            return targetUri;
        } catch (Exception e) {
            closeQuietly(outputStream);
            if (targetUri != null) {
                Context appCtx = (Context) contextRef.get();
                AppUtils.deleteMedia(appCtx, targetUri);
            }
            AppUtils.logException(e);
            return null;
        }
    }

    /**
     * Both onPostExecute and onError end here, with a Uri or null.
     */
    public void finish(Uri savedUri) {
        contextRef.clear();
        VideoSaveTask.this.listener.onSaved(savedUri);
    }
}
