/*
 * Runs a command line through the native FFmpegCmdRun, after the libav libraries and zatashima_v
 * are loaded, and forwards progress text to a listener. The single instance is created lazily with
 * double-checked locking on a volatile field. The listener is static, so all callers share it, and
 * each execute replaces it.
 */
package com.media.zatashima.studio.utils;

import android.text.TextUtils;

import app.listeners.ProgressListener;

public class FFmpegManager {

    //load library
    static {
        System.loadLibrary("avcodec");
        System.loadLibrary("avdevice");
        System.loadLibrary("avfilter");
        System.loadLibrary("avformat");
        System.loadLibrary("avutil");
        System.loadLibrary("postproc");
        System.loadLibrary("swresample");
        System.loadLibrary("swscale");

        System.loadLibrary("zatashima_v");
    }

    private static volatile FFmpegManager instance = null;
    private static ProgressListener progressListener;

    private FFmpegManager() {
    }

    private native int FFmpegCmdRun(int cmdNum, String[] cmdline, boolean isAsyn, boolean isSaveDebugLog, boolean isGenTs);

    public static FFmpegManager getInstance() {
        if (instance == null) {
            synchronized (FFmpegManager.class) {
                if (instance == null) {
                    instance = new FFmpegManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops messages that are null or empty, and any message that arrives when no listener is set.
     */
    public static void onProgress(String message) {
        if (progressListener != null && !TextUtils.isEmpty(message)) {
            progressListener.onProgress(message);
        }
    }

    public void clean() {
        progressListener = null;
    }

    public int execute(String[] command, ProgressListener listener) {
        progressListener = listener;
        // isAsyn is true only when a listener is given; isSaveDebugLog and isGenTs are always
        // false.
        return FFmpegCmdRun(command.length, command, listener != null, false, false);
    }
}
