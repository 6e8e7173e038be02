package ffmpeg;

/** What an FfmpegTask reports, in this order: start, progress lines, success or failure, finish. */
public interface FfmpegCallback {
    void onStart();

    void onProgress(String message);

    void onFailure();

    /** The command's exit code, 0 on success. */
    void onFinish(int code);

    void onSuccess();
}
