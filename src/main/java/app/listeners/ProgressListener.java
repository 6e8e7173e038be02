package app.listeners;

/** Receives the progress lines of a running ffmpeg command. */
public interface ProgressListener {
    void onProgress(String message);
}
