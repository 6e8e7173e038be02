package ffmpeg;

import android.os.Handler;
import android.os.Looper;

import com.media.zatashima.studio.utils.FFmpegManager;

/**
 * Runs one ffmpeg command through FFmpegManager off the UI thread. Progress lines arrive on the
 * worker thread; start, success or failure and finish arrive on the main thread.
 */
public class FfmpegTask {
    private final String[] command;
    private final FfmpegCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FfmpegTask(String[] command, FfmpegCallback callback) {
        this.command = command;
        this.callback = callback;
    }

    public void execute() {
        callback.onStart();
        new Thread(() -> {
            int code;
            try {
                code = FFmpegManager.getInstance().execute(command, callback::onProgress);
            } catch (Throwable e) {
                code = -1;
            }
            int result = code;
            mainHandler.post(() -> {
                if (result == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
                callback.onFinish(result);
            });
        }, "ffmpeg").start();
    }
}
