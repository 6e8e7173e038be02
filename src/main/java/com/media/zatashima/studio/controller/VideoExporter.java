/*
 * Static entry points that start encoder, compression or ffmpeg jobs, each creating a new progress
 * dialog in a shared static field and optionally storing an ExportCallback. Progress text arrives
 * through update, which posts showProgressText to the StudioActivity UI thread; plain numbers are
 * shown as percentages. finish dismisses the dialog and fires the stored callback, then clears
 * both. Because both live in static fields, a new call replaces the dialog and listener of any
 * earlier one.
 */
package com.media.zatashima.studio.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ffmpeg.FfmpegTask;
import ffmpeg.FfmpegCallback;

import app.editor.VideoPreviewFragment;

import app.resources.ResourceTable19;

import ads.AdUtils;

import app.ui.ActionBarController;

import android.util.Pair;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.decoration.ImageDecoration;
import com.media.zatashima.studio.encoder.Encoder;
import com.media.zatashima.studio.model.BitmapInfo;
import com.media.zatashima.studio.utils.Control;

import app.filters.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class VideoExporter {
    /**
     * Shared by all entry points; set when a job starts and cleared by finish.
     */
    private static ActionBarController progressDialog;
    /**
     * Set only by compress and exportToVideo; invoked and cleared by finish.
     */
    private static ExportCallback finishListener;

    public static void process(Context context, BitmapInfo info, Bitmap bitmapForEncode1,
                              Bitmap bitmapForEncode2, Bitmap bitmapForEncode3,
                              Bitmap bitmapForEncode4, Bitmap bitmapForEncode5,
                              ArrayList<ImageDecoration> decos, float[] rect, int duration,
                              int videoWidth, int videoHeight, int orientationHint,
                              float[] currentTransParams, boolean isLetterBox) {
        progressDialog = new ActionBarController(context, false);
        // The label is loaded once into the shared AppUtils field and reused by every percentage
        // message.
        if(TextUtils.isEmpty(AppUtils.progressLabel)) AppUtils.progressLabel = context.getString(ResourceTable19.progress_label);

        progressDialog.setMessage(AppUtils.progressLabel);
        progressDialog.setCancelable(false);

        // Encoder.encode takes a list, so the single BitmapInfo is wrapped.
        ArrayList<BitmapInfo> list = new ArrayList<>();
        list.add(info);

        Encoder.encode(context, list, bitmapForEncode1, bitmapForEncode2, bitmapForEncode3, bitmapForEncode4, bitmapForEncode5, decos, rect, duration, videoWidth, videoHeight, orientationHint, isLetterBox, currentTransParams);
    }


    public static void process(Context context, String originalPath, String newPath,
                               int delay, boolean flipVertical, boolean flipHorizontal, float scale,
                               int rotation, boolean optionChecked, int playbackMode, boolean gif,
                               int frameCount, int optimizeLevel) {
        progressDialog = new ActionBarController(context, false);
        progressDialog.setMessage(context.getString(ResourceTable19.processing_message));
        // Whether the user may cancel is decided by AdUtils from the frame count and playback
        // mode.
        progressDialog.setCancelable(AdUtils.shouldShowQuickEditSaveAds(frameCount, playbackMode));

        // With gif set, Encoder.process receives optimizeLevel. Otherwise Encoder.processV
        // receives frameCount.
        if(gif) {
            Encoder.process(context, originalPath, newPath, delay, flipVertical, flipHorizontal, scale, rotation, optionChecked, playbackMode, optimizeLevel);

        } else Encoder.processV(context, originalPath, newPath, delay, flipVertical, flipHorizontal, scale, rotation, optionChecked, playbackMode, frameCount);
    }

    private static void showProgressText(String text) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                // plain numbers are percentages and get the progress label appended
                progressDialog.setMessage(text + (!text.trim().matches("[0-9]+") ? "" : ("% " + AppUtils.progressLabel)));
            }
        } catch (Exception ignored) {
            // Errors are only logged so a progress update never throws to its caller.
            AppUtils.logException(ignored);
        }

    }

    public static void compress(Context context, String originalPath, String newPath,
                                int lossiness, boolean cancelable, int optimizeLevel, float scale,
                                ExportCallback callback) {
        progressDialog = new ActionBarController(context, false);
        progressDialog.setMessage(context.getString(ResourceTable19.processing_message));
        progressDialog.setCancelable(cancelable);
        finishListener = callback;

        Encoder.compress(context, originalPath, newPath, lossiness, optimizeLevel, scale);
    }


    public static void exportToVideo(FragmentActivity activity, String source, String destDir,
                                     int totalFrames, int durationMs, float fps, boolean cancelable,
                                     boolean h264Enabled, ExportCallback callback) {


        progressDialog = new ActionBarController(activity, false);
        if(TextUtils.isEmpty(AppUtils.progressLabel)) AppUtils.progressLabel = activity.getString(ResourceTable19.progress_label);
        // The dialog starts at 0% before ffmpeg reports any frames.
        String initText = "0% " + AppUtils.progressLabel;
        progressDialog.setMessage(initText);
        progressDialog.setCancelable(cancelable);
        finishListener = callback; // to pass back onFinish event to calling fragment

        try {

            String outFileName = AppUtils.generateFileName(4360) + ".mp4";
            Pair<ParcelFileDescriptor, Uri> dataSet = AppUtils.createOutputFile(activity, destDir + File.separator, outFileName, "video/mp4", String.valueOf(durationMs), AppUtils.getOutputDirectory(activity), true);

            Uri targetFileUri = dataSet.second;

            ParcelFileDescriptor outputPfd = dataSet.first;

            // After detachFd the raw descriptor belongs to this code, so closing outputPfd later
            // leaves the descriptor behind outputUri open for ffmpeg.
            int outputFd = outputPfd.detachFd();
            String outputUri = AppUtils.getFdPath(activity, targetFileUri, outputFd);

            Uri fileUri = Uri.parse(source);
            ParcelFileDescriptor pfd;
            String inputUri;
            try {
                pfd = activity.getContentResolver().openFileDescriptor(fileUri, "r");

                // requireNonNull turns a null descriptor into an exception handled by the catch
                // below.
                inputUri = AppUtils.getFdPath(activity, fileUri, Objects.requireNonNull(pfd).detachFd());
            } catch (Exception e) {
                // If the input cannot be opened, the new output entry is deleted and its detached
                // descriptor is closed by adopting it, then the error is rethrown to the outer
                // catch.
                AppUtils.deleteMedia(activity, targetFileUri);
                ParcelFileDescriptor.adoptFd(outputFd).close();
                throw e;
            }

            try {
                // Only the wrappers are released here; both descriptors were detached earlier and
                // stay open.
                outputPfd.close();
                pfd.close();
            } catch (Exception e) {
                AppUtils.logException(e);
            }

            // The result sets both the input rate and the fps filter, with 30.0 passed as the
            // default.
            float frameRate = AppUtils.normalizeFps(fps, 30.0F);

            // The scale filter rounds width and height down to even values, for example 641x481
            // becomes 640x480, as yuv420p output needs. The profile is main when h264Enabled is
            // set and baseline otherwise.
            String[] command = {"" + Encoder.getAuthKey(activity), "-y", "-r", "" + frameRate, "-i",
                    inputUri, "-c:v", "libx264", "-crf", "20", "-profile:v",
                    h264Enabled ? "main" : "baseline",
                    "-pix_fmt", "yuv420p", "-vf", "fps=" + frameRate + ",scale=trunc(iw/2)*2:trunc(ih/2)*2",
                    "-b:v", "500K", "-f", "mp4", outputUri};


            FfmpegTask ffmpegTask = new FfmpegTask(command, new FfmpegCallback() {

                @Override
                public void onStart() {
                }


                @Override
                public void onProgress(String message) {
                    AppUtils.log("TAG2", message);
                    if(!TextUtils.isEmpty(message) && totalFrames > 0) {

                        try {
                            if(message.startsWith("frame=")) {
                                // Example: "frame=  120 fps=30 ..." yields the text between index
                                // 6 and one before "fps=", which trims to 120. A line without
                                // "fps=" makes substring throw, and that is logged below.
                                int endIndex = message.indexOf("fps=") - 1;
                                int frameRendered = Integer.parseInt(message.substring(6, endIndex).trim());

                                // Frames are capped at totalFrames, so the value stays within 0 to
                                // 100; with 240 total frames, 120 gives "50".
                                Control.update(String.valueOf(((frameRendered > totalFrames ? totalFrames : frameRendered) * 100 / totalFrames)));
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }

                    }

                }

                @Override
                public void onFailure() {
                    // Only shows the error; the dialog and callback are handled in onFinish.
                    Toast.makeText(activity, ResourceTable19.export_error, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFinish(int v) {
                    // A nonzero code deletes the output, and finish runs whatever the code is.
                    if(v != 0) {
                        // remove the output file on failure
                        AppUtils.deleteMedia(activity, targetFileUri);
                    }

                    VideoExporter.finish();

                }

                @Override
                public void onSuccess() {
                    AppUtils.scanMedia(activity, targetFileUri);
                    // The media is scanned first, then the preview is posted through
                    // AppUtils.postAction.
                    AppUtils.postAction(activity, () -> openPreview(targetFileUri, activity, destDir));
                }


                // preview
                private static void openPreview(Uri uri, FragmentActivity activity, String destDir) {
                    try {
                        // show preview
                        ArrayList<Uri> temp = new ArrayList<>();
                        temp.add(uri);
                        VideoPreviewFragment.showPreview(activity, temp);

                    } catch (Exception e) {
                        // If the preview cannot open, the user is told which folder the file was
                        // saved in.
                        Toast.makeText(activity, activity.getString(ResourceTable19.saved_in_folder, destDir), Toast.LENGTH_LONG).show();
                    }

                }
            });

            ffmpegTask.execute();


        } catch (Exception e) {
            // Any setup failure still calls finish, so the dialog is dismissed and the callback
            // fires.
            Toast.makeText(activity, ResourceTable19.export_error, Toast.LENGTH_LONG).show();
            VideoExporter.finish();
        }
    }


    public static void finish() {
        // Each field is cleared after use, so a repeat call does nothing. If dismiss throws, the
        // listener is skipped and the error is logged.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if(finishListener != null) {
                finishListener.onComplete();
                finishListener = null;
            }
        } catch (Exception ignored) {
            AppUtils.logException(ignored);
        }

    }

    public interface ExportCallback {
        void onComplete();
    }

    public static void update(String text) {
        // Without a StudioActivity instance the update is dropped, since the text is posted to
        // that activity's UI thread.
        if (StudioActivity.getInstance() == null) {
            return;
        }

        if(TextUtils.isEmpty(AppUtils.progressLabel)) AppUtils.progressLabel = StudioActivity.getInstance().getResources().getString(ResourceTable19.progress_label);


        StudioActivity.getInstance().runOnUiThread(() -> VideoExporter.showProgressText(text));
    }
}
