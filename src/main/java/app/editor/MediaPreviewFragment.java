/*
 * Shows one GIF from a list of picked URIs in a dialog. The GIF is decoded off the main thread and
 * starts paused on its first frame; the user can then play it, scrub frame by frame, read its file
 * details, export, share, trim or delete it. The integer mode from the arguments decides the
 * title, which controls are visible and which export dialog opens. Playback state is shared: the
 * frame transform counts frames and loops as they are drawn, while the seek bar and play button
 * read and rewrite those same counters. Failed loads and completed deletions close the dialog, and
 * the export dialogs close it through a 750 ms delayed dismiss when their callback fires.
 */
package app.editor;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.media.zatashima.studio.BaseActivity;
import com.media.zatashima.studio.ExportImageActivity;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.controller.AppDialogs;
import com.media.zatashima.studio.view.MaxHeightFrameLayout;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import ads.AdUtils;
import ads.BannerAds;

import androidx.documentfile.provider.DocumentFile;

import pl.droidsonroids.gif.transforms.Transform;

import callbacks.ResultCallback;

import uk.co.senab.photoview.PhotoViewAttacher;

import app.resources.Attributes;
import app.resources.Colors;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.values.Integers;
import app.resources.Layouts;
import app.resources.Strings;
import app.resources.Styles;

import app.filters.AppUtils;
import app.filters.PathResolver;
import app.filters.BackgroundTask;
import app.filters.DurationFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.ui.ActionBarController;
import app.ui.ViewUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MediaPreviewFragment extends BaseDialogFragment  {
    private TextView titleText;
    private TextView frameText;
    private TextView countText;
    private View rootView;
    private GifImageView gifView;
    private PhotoViewAttacher photoAttacher;
    /**
     * Holds the URIs from the arguments; only the element at index 0 is used, cast to Uri at each
     * use.
     */
    private ArrayList selectedUris;
    private ImageView playButton;
    private View muteView;
    private DiscreteSeekBar seekBar;
    /**
     * Debounces seek bar drags. It is created in setupSeekBar, so it stays null until a GIF has
     * loaded.
     */
    private Handler progressHandler;
    private View seekContainer;
    private View loopView;
    private View speedView;
    private View infoView;
    private View bottomBarView;
    /**
     * True from onCreate until the header entry animation ends; while it is true, back presses are
     * ignored.
     */
    private boolean fromRestore = false;
    private View shareView;
    private View trimView;
    /**
     * Null or recycled means nothing is playable; pauseAnimation and togglePlayback test this
     * through AppUtils.isNullOrRecycled before touching it.
     */
    private GifDrawable gifDrawable = null;
    /**
     * Zero-based index of the frame last counted by frameListener; -1 means no frame has been
     * drawn yet. onProgressMessage also rewrites it before a seek.
     */
    private int frameIndex = -1;
    /**
     * Drives the title, which buttons are visible and which export dialog the speed and mute
     * buttons open; the values 0 to 4 are tested.
     */
    private int mode = 0;
    /**
     * The GIF's own loop count, read at load time; 0 disables the stop in frameListener, so
     * playback repeats until paused.
     */
    private int loopLimit = 0;
    /**
     * Loops completed since the last stop; reset to 0 when the limit is reached.
     */
    private int loopCount = 0;
    private int frameCount = 0;
    /**
     * Size in bytes for the info row and the export size dialog; 0 or less hides the size row and
     * makes the info button do nothing.
     */
    private long fileSize = 0;
    /**
     * Reset to identity in onCreateView and not changed elsewhere here, so frames are drawn at
     * their natural size and position.
     */
    private final Matrix frameMatrix = new Matrix();

    // Counts frames and loops itself and stops once the GIF's own loop count is reached
    private final Transform frameListener = new Transform() {
        @Override
        public void onDraw(Canvas canvas, Paint paint, Bitmap bitmap) {
            // Worked example with frameCount 3 and loopLimit 2, starting from -1: three draws set
            // frameIndex to 0, 1, 2; the fourth wraps it to 0 with loopCount 1; the seventh wraps
            // again with loopCount 2 and triggers the stop. The counter moves before drawing,
            // which is why onProgressMessage sets it one below the target.
            frameIndex++;
            if (frameIndex >= frameCount) {
                loopCount++;
                frameIndex = 0;
            }

            // If AppUtils.isValidBitmap rejects the bitmap, the frame is still counted but nothing
            // is painted.
            if (AppUtils.isValidBitmap(bitmap)) {
                canvas.drawBitmap(bitmap, frameMatrix, paint);
            }

            // The frameIndex == 0 test makes the stop happen on the draw that wraps into a new
            // loop, so the last loop plays in full. pauseAnimation also flips the play button and
            // brings the seek bar in.
            if (loopLimit > 0 && loopCount >= loopLimit && frameIndex == 0) {
                loopCount = 0;
                pauseAnimation();
                gifDrawable.seekToFrame(0);
            }
        }

        @Override
        public void onBoundsChange(Rect rect) {}
    };



    /**
     * The framework needs a public no-argument constructor to re-create the fragment; all state
     * comes from the arguments bundle instead.
     */
    public MediaPreviewFragment() {}

    /**
     * Acts only on a live, running drawable, so calling it while already paused leaves the play
     * button and seek bar untouched.
     */
    private void pauseAnimation() {
        if (AppUtils.isNullOrRecycled(gifDrawable)) return;

        if (gifDrawable.isRunning()) {
            gifDrawable.pause();
            updatePlayButton(false);
        }
    }

    /**
     * After toggling, isRunning is read again so the button shows the drawable's actual state
     * rather than the intended one.
     */
    private void togglePlayback() {
        if (AppUtils.isNullOrRecycled(gifDrawable)) return;

        if (gifDrawable.isRunning()) gifDrawable.pause();
        else gifDrawable.start();
        updatePlayButton(gifDrawable.isRunning());
    }

    /**
     * Per mode: speed is hidden in modes 0, 3 and 4; mute shows only in mode 3; info shows in
     * modes 1 and 4; the bottom bar is hidden only in mode 4; share and trim show only in mode 4.
     */
    private void updateControls() {
        boolean isRep = mode == 0 || mode == 3 || mode == 4;

        speedView.setVisibility(isRep ? View.GONE : View.VISIBLE);
        muteView.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
        infoView.setVisibility(mode == 1 || mode == 4 ? View.VISIBLE : View.GONE);
        bottomBarView.setVisibility(mode == 4 ? View.GONE : View.VISIBLE);
        shareView.setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
        trimView.setVisibility(mode == 4 ? View.VISIBLE : View.GONE);

        // On non-tablet layouts in modes 1, 3 and 4, the secondary panel and its divider are
        // hidden; tablets and modes 0 and 2 keep them. isTablet comes from the base class.
        boolean show = !isTablet && (mode == 4 || mode == 3 || mode == 1);
        rootView.findViewById(IdResources.secondary_panel).setVisibility(show ? View.GONE : View.VISIBLE);
        rootView.findViewById(IdResources.secondary_panel_divider).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void updateSheet(boolean keepAspectRatio) {
        // Every call site here passes AppUtils.showAds as the flag.
        BannerAds.loadBanner(this, (MaxHeightFrameLayout) rootView.findViewById(IdResources.banner_container), 4, true, keepAspectRatio);
    }

    /**
     * Packs the URIs, input type and mode into the arguments that onCreate reads back. In modes 0
     * and 3, when ads are enabled and AdUtils allows it, the dialog appears only after the
     * activity's ad. Otherwise, or if anything throws (including the cast to StudioActivity), it
     * is shown at once.
     */
    public static void showPreview(FragmentActivity activity, int typeInput, int mode, ArrayList<Uri> pickedUris) {
        MediaPreviewFragment fragment = new MediaPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selected_list", pickedUris);
        bundle.putInt("input_type", typeInput);
        bundle.putInt("MODE", mode);
        bundle.putBoolean("need_network_monitor", true);
        fragment.setArguments(bundle);

        Runnable showTask = () -> showAfterDismiss(fragment, activity);

        try {
            if (AppUtils.showAds && (mode == 0 || mode == 3) && AdUtils.shouldShowGifResultAds(activity)) {
                ((StudioActivity) activity).showAdThen(showTask);
            } else {
                showTask.run();
            }
        } catch (Exception error) {
            AppUtils.logException(error);
            showTask.run();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, Styles.style_dialog);
        Bundle arguments = getArguments();
        if (arguments != null) {
            selectedUris = arguments.getParcelableArrayList("selected_list");
            mode = arguments.getInt("MODE", 0);
        }
        // Blocks onBackPressed until loadGif's header animation clears it.
        fromRestore = true;
        // When AppUtils.isOutOfRange rejects index 0 of the list, the dialog closes at once with
        // an error toast.
        if (AppUtils.isOutOfRange(0, selectedUris)) closeWithMessage();
    }

    private void updateTitle() {
        // Mode 1 shows the compress title, mode 2 a label built from "GIF" and the replace text,
        // and every other mode the GIF info title.
        switch (mode) {
            case 1:
                titleText.setText(Strings.compress);
                break;
            case 2:
                AppUtils.setLabel(titleText, "GIF", getString(Strings.replace_body));
                break;
            default:
                titleText.setText(Strings.gif_info);
                break;
        }
    }

    /**
     * Deletes the first URI off the main thread behind a non-cancelable loading dialog. It runs on
     * the pre-R path after the activity reports success through the delete result callback.
     */
    private class DeleteTask extends BackgroundTask {
        private long startTime = 0;
        private ActionBarController progressDialog;

        public DeleteTask(androidx.lifecycle.Lifecycle lifecycleOwner) {
            super(lifecycleOwner);
        }

        @Override
        protected void onPreExecute() {
            // With no valid activity it returns before creating the dialog, leaving progressDialog
            // null; the later null checks rely on that.
            if (!AppUtils.isActivityValid(getActivity())) return;

            progressDialog = AppDialogs.createLoadingDialog(getActivity(), true);
            progressDialog.setMessage(getString(Strings.title_deleting));
            progressDialog.setCancelable(false);
            startTime = System.currentTimeMillis();
        }

        /**
         * Always returns null and reports no outcome, so onPostExecute treats the deletion as
         * done.
         */
        protected Void copyInBackground(Void param) {
            if (!AppUtils.isActivityValid(getActivity())) return null;
            AppUtils.deleteMedia(getActivity(), (Uri) selectedUris.get(0));
            return null;
        }

        @Override
        protected Object doInBackground(Object param) {
            return copyInBackground((Void) param);
        }

        /**
         * Keeps the loading dialog up for at least 450 ms. If the delete took 120 ms, the done
         * toast is posted 330 ms later; at 450 ms or more it runs at once.
         */
        protected void finishWithDelay(Void result) {
            if (!AppUtils.isActivityValid(getActivity())) return;
            Runnable runnable = this::showDoneToast;
            long between = System.currentTimeMillis() - startTime;
            if (between < 450) {
                new Handler().postDelayed(runnable, 450 - between);
            } else {
                runnable.run();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            finishWithDelay((Void) result);
        }

        /** A failure closes the loading dialog and keeps the preview open. */
        @Override
        protected void onError(Throwable error) {
            if (progressDialog != null) progressDialog.dismiss();
            Toast.makeText(getActivity(), Strings.stringError, Toast.LENGTH_LONG).show();
        }

        /**
         * Closes the loading dialog and then the fragment; any exception is logged so a delayed
         * call cannot crash.
         */
        private void showDoneToast() {
            try {
                if (progressDialog != null) progressDialog.dismiss();
                Toast.makeText(getActivity(), Strings.done, Toast.LENGTH_LONG).show();
                dismiss();
            } catch (Exception error) {
                AppUtils.logException(error);
            }
        }
    }

    /**
     * With down true, the seek bar scales up from its bottom edge, synced to the current frame,
     * and the loop view is hidden. With false, it scales down and the loop view returns once the
     * animation ends. Failures, for example before setupSeekBar has assigned seekBar, are logged.
     */
    private void animateSeekBar(boolean down) {
        try {
            Animation animation;
            if (down) {
                // frameIndex is zero-based while the bar is one-based: frameIndex 4 shows 5, and
                // -1 (nothing drawn) shows 1.
                seekBar.setProgress(frameIndex >= 0 ? frameIndex + 1 : 1);
                frameText.setText(String.valueOf(seekBar.getProgress()));
                countText.setText(String.valueOf(frameCount));

                animation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                animation.setDuration(getResources().getInteger(Integers.previewAnimDuration));
                seekContainer.setVisibility(View.VISIBLE);
                loopView.setVisibility(View.GONE);
            } else {
                // The container must be visible for the exit animation to be seen; onAnimationEnd
                // hides it.
                seekContainer.setVisibility(View.VISIBLE);

                animation = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                animation.setDuration(getResources().getInteger(Integers.previewAnimDuration));
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The null check covers a view torn down before the animation finished.
                        if (seekContainer != null) seekContainer.setVisibility(View.GONE);
                        loopView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation){}
                });
            }
            seekContainer.startAnimation(animation);
        } catch (Exception error) {
            AppUtils.logException(error);
        }
    }

    /**
     * Shows a pause icon while playing and a play icon while paused, then brings in the seek bar
     * when paused and hides it while playing.
     */
    private void updatePlayButton(boolean isPlaying) {
        if (playButton != null) {
            playButton.setImageResource(isPlaying ? Drawables.ic_pause : Drawables.ic_play);
            if (ViewUtils.isNotVisible(playButton)) playButton.setVisibility(View.VISIBLE);
        }
        animateSeekBar(!isPlaying);
    }

    private void finishIfAllowed() {
        // Dismisses first, then may show the rate dialog when both AdUtils and AppUtils say it is
        // due.
        dismiss();
        if (AdUtils.shouldShowRateDialogAfterAds() && AppUtils.isRateDialogDue(getActivity()))
            AppDialogs.maybeShowRateUs(getActivity(), false);
    }

    /**
     * Opens the compress dialog with the GIF's size and frame count, writing to
     * AppUtils.gifOutputDir. A null drawable or any other failure lands in the catch with a
     * load-error toast.
     */
    private void exportImage(Uri uri) {
        try {
            String outputDir = AppUtils.gifOutputDir;
            AppDialogs.showCompressDialog(getActivity(), uri.toString(), outputDir, gifDrawable.getIntrinsicWidth(),
                    gifDrawable.getIntrinsicHeight(), frameCount, this::reloadAfterDelay);
        } catch (Exception e) {
            Toast.makeText(getContext(), Strings.can_not_load_media, Toast.LENGTH_LONG).show();
            AppUtils.logException(e);
        }
    }

    /**
     * Dismisses the dialog 750 ms later on the main looper; the export, share and trim actions use
     * it as their completion callback.
     */
    private void reloadAfterDelay() {
        try {
            new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, 750);
        } catch (Exception error) {
            AppUtils.logException(error);
        }
    }

    /**
     * Opens the frame rate dialog for conversion under the Movies directory name, passing the
     * frame count and the total duration.
     */
    private void exportVideo(Uri uri) {
        try {
            String outputDir = Environment.DIRECTORY_MOVIES;
            AppDialogs.showFrameRateDialog(getActivity(), uri.toString(), outputDir, frameCount, gifDrawable.getDuration(), this::reloadAfterDelay);
        } catch (Exception e) {
            Toast.makeText(getContext(), Strings.can_not_load_media, Toast.LENGTH_LONG).show();
            AppUtils.logException(e);
        }
    }

    /**
     * The host's loading state is cleared only for a valid StudioActivity, but the dialog is
     * dismissed in every case.
     */
    private void closeWithMessage() {
        FragmentActivity activity = getActivity();
        if (activity instanceof StudioActivity) {
            StudioActivity studio = (StudioActivity) activity;
            if (AppUtils.isActivityValid(getActivity())) {
                studio.setLoadingState(0, false);
                Toast.makeText(getActivity(), Strings.can_not_load_media, Toast.LENGTH_LONG).show();
            }
        }
        dismiss();
    }

    /**
     * Resumes the base class's network monitor and, once the base class runs the callback, loads
     * the banner; onNetworkConnected reloads it later.
     */
    private void loadFileInfo() {
        networkMonitor.resume();
        runWhenReady(this::applyUpdates);
    }

    private void applyUpdates() {
        updateSheet(AppUtils.showAds);
    }

    /**
     * Sets the range 1 to frameCount and routes user drags through progressHandler. setProgress
     * calls from animateSeekBar arrive with fromUser false and so do not seek.
     */
    private void setupSeekBar() {
        if (seekContainer != null) {
            frameText = seekContainer.findViewById(IdResources.frame_index_text);
            countText = seekContainer.findViewById(IdResources.frame_count_text);
            seekBar = seekContainer.findViewById(IdResources.frame_seek_bar);
            seekBar.setMax(frameCount);
            seekBar.setMin(1);
            seekBar.setProgress(1);
            seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                    if (progressHandler != null && fromUser) {
                        // Each drag step cancels the pending message and schedules a new one 15 ms
                        // out, with the progress carried in message.what, so only the last
                        // position of a quick drag is applied.
                        progressHandler.removeCallbacksAndMessages(null);
                        progressHandler.sendEmptyMessageDelayed(progress, 15);
                    }
                }

                @Override
                public void onProgressReleased(DiscreteSeekBar discreteSeekBar) {}
            });
            // Created after the listener is set; the listener's null check covers any callback
            // that comes earlier. Handler(Callback) binds to the looper of the calling thread,
            // here the one running onLoaded.
            progressHandler = new Handler(this::onProgressMessage);
        }
    }

    /**
     * Fills the info rows from the first URI and the loaded drawable. Name and folder come from a
     * file path when PathResolver finds one, else from AppUtils.queryFileDetails, else from the
     * document provider, which also supplies the size. Rows with empty or non-positive values are
     * hidden and dropped from the animation list.
     */
    private void showFileInfo() {
        String fileName = "";
        String filePath = "";
        try {
            String path = PathResolver.getPath(getActivity(), (Uri) selectedUris.get(0));

            if (TextUtils.isEmpty(path)) {
                // No file path: ask the provider for folder and name, or read the document itself
                String[] arrayInfo = AppUtils.queryFileDetails(getActivity(), (Uri) selectedUris.get(0), null);
                // A result of exactly folder then name is expected; any other length falls back to
                // the document route.
                if (arrayInfo != null && arrayInfo.length == 2) {
                    filePath = TextUtils.isEmpty(arrayInfo[0]) ? "" : arrayInfo[0];
                    fileName = TextUtils.isEmpty(arrayInfo[1]) ? "" : arrayInfo[1];
                } else if (DocumentsContract.isDocumentUri(getContext(), (Uri) selectedUris.get(0))) {
                    DocumentFile documentFile = DocumentFile.fromSingleUri(requireContext(), (Uri) selectedUris.get(0));
                    if (documentFile != null) {
                        fileName = documentFile.getName();
                        fileSize = documentFile.length();
                    }
                }
            } else {
                File file = new File(path);
                fileName = file.getName();
                String dir = file.getParent();
                if (dir != null) {
                    // Swaps the first match of the storage root for the localized internal memory
                    // label; replaceFirst treats AppUtils.storageRoot as a regular expression.
                    filePath = dir.replaceFirst(AppUtils.storageRoot, getString(Strings.internal_memory));
                }
            }
        } catch (Exception error) {
            AppUtils.logException(error);
        }

        TextView nameText = rootView.findViewById(IdResources.name_text);
        TextView dimensionText = rootView.findViewById(IdResources.dimension_text);
        TextView sizeText = rootView.findViewById(IdResources.size_text);
        TextView folderText = rootView.findViewById(IdResources.location_text);
        TextView durationText = rootView.findViewById(IdResources.duration_text);
        TextView speedText = rootView.findViewById(IdResources.frames_text);
        ArrayList<TextView> animationViews = new ArrayList<>(Arrays.asList(nameText, sizeText, dimensionText, speedText, durationText, folderText));

        String dimensionString = getString(Strings.dimensions) + ": " + AppUtils.formatResolution(gifDrawable.getIntrinsicWidth(), gifDrawable.getIntrinsicHeight());
        dimensionText.setText(dimensionString);
        // Despite the format label, this row shows the number of frames.
        String formatString = getString(Strings.format) + ": " + gifDrawable.getNumberOfFrames();
        speedText.setText(formatString);
        String duration = getString(Strings.duration_colons) + ": " + DurationFormatter.formatDurationWithCentis(gifDrawable.getDuration());
        durationText.setText(duration);

        String nameString = getString(Strings.title_colon) + ": " + fileName;
        if (TextUtils.isEmpty(fileName)) {
            nameText.setVisibility(View.GONE);
            animationViews.remove(nameText);
        } else nameText.setText(nameString);

        String sizeString = getString(Strings.size) + ": " + Formatter.formatFileSize(getActivity(), fileSize);
        if (fileSize <= 0) {
            sizeText.setVisibility(View.GONE);
            animationViews.remove(sizeText);
        } else sizeText.setText(sizeString);

        String pathString = getString(Strings.location_colon) + ": " + filePath;
        if (TextUtils.isEmpty(filePath)) {
            folderText.setVisibility(View.GONE);
            animationViews.remove(folderText);
        } else folderText.setText(pathString);

        // In mode 1 the size is shown in red, otherwise in the primary text color.
        sizeText.setTextColor(mode == 1 ? Color.RED : AppUtils.getColor(requireContext(), Colors.text_primary));

        // Rows are staggered by list position: index 1 starts after 200 ms and index 2 after 400
        // ms, while the row at index 0 gets no enter animation.
        for (int i = 1; i < animationViews.size(); i++)  {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), Attributes.info_item_enter);
            animation.setStartOffset(i * 200L);
            animationViews.get(i).startAnimation(animation);
        }
    }

    /**
     * Decodes the first URI on a background task tied to the view lifecycle, then wires playback
     * on the main thread. A failed decode, a task error or a missing drawable each end in
     * closeWithMessage.
     */
    private void loadGif() {
        if (AppUtils.isOutOfRange(0, selectedUris) || !AppUtils.isActivityValid(getActivity())) return;

        new BackgroundTask(getViewLifecycle()) {
            protected Void loadInBackground(Uri uri) {
                if (!AppUtils.isActivityValid(getActivity())) return null;
                if (uri != null) {
                    try {
                        GifDrawable drawable = new GifDrawable(getActivity().getContentResolver(), uri);
                        // The field is set before the gifView check, so a drawable recycled below
                        // still reaches onLoaded as recycled, and the dialog closes.
                        gifDrawable = drawable;
                        // The view may have been destroyed while decoding; its cleanup then missed
                        // this drawable.
                        if (gifView == null) {
                            drawable.recycle();
                            return null;
                        }
                        // showFileInfo may later replace this size with the document provider's
                        // length.
                        fileSize = AppUtils.getFileSize(getActivity(), uri);
                    } catch (Exception error) {
                        AppUtils.logException(error);
                    }
                }
                return null;
            }

            @Override
            protected Object doInBackground(Object uri) {
                return loadInBackground((Uri) uri);
            }

            @Override
            protected void onError(Throwable error) {
                // Errors follow the same path as a failed decode: onLoaded finds no live drawable
                // and closes.
                onLoaded(null);
            }

            @Override
            protected void onPostExecute(Object result) {
                onLoaded((Void) result);
            }

            protected void onLoaded(Void result) {
                if (AppUtils.isNullOrRecycled(gifDrawable)) {
                    closeWithMessage();
                    return;
                }

                try {
                    frameCount = gifDrawable.getNumberOfFrames();
                    // Keeps the GIF's own loop count, then makes the drawable loop endlessly so
                    // frameListener alone decides when to stop.
                    loopLimit = gifDrawable.getLoopCount();
                    gifDrawable.setLoopCount(0);
                    gifView.setImageDrawable(gifDrawable);
                    gifView.setVisibility(View.VISIBLE);
                    gifDrawable.setTransform(frameListener);
                    // Playback starts paused on frame 0; the user starts it with the button or a
                    // tap.
                    gifDrawable.seekToFrame(0);
                    gifDrawable.pause();

                    // Any earlier attacher is cleaned up before a new one wraps gifView; taps on
                    // the image then toggle playback.
                    if (photoAttacher != null) photoAttacher.cleanup();
                    photoAttacher = null;
                    photoAttacher = new PhotoViewAttacher(gifView);
                    photoAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            togglePlayback();
                        }
                    });


                    // Must run before updatePlayButton, which reads seekBar and frameText through
                    // animateSeekBar.
                    setupSeekBar();

                    updatePlayButton(false);
                    showFileInfo();

                    Animation animationHead = AnimationUtils.loadAnimation(getActivity(), Attributes.header_enter);
                    animationHead.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            FragmentActivity activity = getActivity();
                            if (activity instanceof StudioActivity) {
                                StudioActivity studio = (StudioActivity) activity;
                                if (AppUtils.isActivityValid(getActivity())) studio.setLoadingState(0, false);
                            }
                            fromRestore = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    rootView.findViewById(IdResources.header).startAnimation(animationHead);

                    Animation animationBody = AnimationUtils.loadAnimation(getActivity(), Attributes.body_enter);
                    rootView.findViewById(IdResources.info_body).startAnimation(animationBody);
                } catch (Exception error) {
                    // Any failure while wiring the views closes the dialog.
                    AppUtils.logException(error);
                    closeWithMessage();
                }
            }
        }.execute((Uri) selectedUris.get(0));
    }

    /**
     * The close button dismisses, speed and mute open the mode's export dialog, and the tool
     * buttons share onToolClick, which dispatches on the view id.
     */
    private void bindViews() {
        titleText = rootView.findViewById(IdResources.title);
        gifView = rootView.findViewById(IdResources.gif_view);
        playButton = rootView.findViewById(IdResources.play_button);
        playButton.setOnClickListener(playClick);
        gifView.setOnClickListener(playClick);
        seekContainer = rootView.findViewById(IdResources.seek_container);
        loopView = rootView.findViewById(IdResources.loop_container);
        View info = rootView.findViewById(IdResources.close_button);
        info.setOnClickListener(this::onInfoClick);
        speedView = rootView.findViewById(IdResources.speed);
        speedView.setOnClickListener(controlClick);
        muteView = rootView.findViewById(IdResources.mute);
        muteView.setOnClickListener(controlClick);
        infoView = rootView.findViewById(IdResources.info);
        infoView.setOnClickListener(this::onToolClick);
        rootView.findViewById(IdResources.open).setOnClickListener(this::onToolClick);
        rootView.findViewById(IdResources.delete).setOnClickListener(this::onToolClick);
        bottomBarView = rootView.findViewById(IdResources.bottom_bar);
        bottomBarView.setOnClickListener(this::onToolClick);
        shareView = rootView.findViewById(IdResources.share);
        shareView.setOnClickListener(this::onToolClick);
        trimView = rootView.findViewById(IdResources.trim);
        trimView.setOnClickListener(this::onToolClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.fragment_media_preview, container, false);
        bindViews();
        updateTitle();
        updateControls();

        // At this point loadFileInfo only starts the banner load; showFileInfo fills the file
        // details after decoding.
        loadFileInfo();
        frameMatrix.reset();
        loadGif();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (photoAttacher != null) photoAttacher.cleanup();
            photoAttacher = null;

            if (gifView != null) gifView.setImageDrawable(null);
            gifView = null;

            if (!AppUtils.isNullOrRecycled(gifDrawable)) {
                gifDrawable.setTransform(null);
                gifDrawable.recycle();
            }
            gifDrawable = null;
        } catch (Exception error) {
            AppUtils.logException(error);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            pauseAnimation();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Ignored until the header animation after loading has ended; after that it pauses and closes,
     * possibly followed by the rate dialog.
     */
    @Override
    protected void onBackPressed() {
        if (!fromRestore) {
            pauseAnimation();
            finishIfAllowed();
        }
    }

    @Override
    protected void onNetworkConnected() {
        // Reloads the banner after the connection returns.
        super.onNetworkConnected();
        updateSheet(AppUtils.showAds);
    }


    /**
     * message.what is the one-based seek bar value. Value 5 sets frameIndex to 3 and seeks to
     * zero-based frame 4; the counter sits one below because frameListener increments it before
     * drawing. Returning true marks the message handled.
     */
    private boolean onProgressMessage(Message message) {
        frameText.setText(String.valueOf(message.what));
        if (!AppUtils.isNullOrRecycled(gifDrawable)) {
            frameIndex = message.what - 2;
            gifDrawable.seekToFrame(message.what - 1);
        }
        return true;
    }

    private void onInfoClick(View view) {
        finishIfAllowed();
    }

    private final View.OnClickListener playClick = view -> {
        // Runs only when the base class's allowClick permits it.
        if (allowClick()) togglePlayback();
    };

    private final View.OnClickListener controlClick = view -> {
        if (!allowClick()) return;
        if (!AppUtils.isActivityValid(getActivity()) || AppUtils.isOutOfRange(0, selectedUris)) {
            Toast.makeText(getContext(), Strings.can_not_load_media, Toast.LENGTH_LONG).show();
            return;
        }
        pauseAnimation();
        // Mode 2 exports to video and modes 1 and 3 to a compressed image; other modes only pause.
        switch (mode) {
            case 2 -> exportVideo((Uri) selectedUris.get(0));
            case 1, 3 -> exportImage((Uri) selectedUris.get(0));
        }
    };

    /**
     * Starts ExportImageActivity with the tool bundle and a slide-in transition, then dismisses
     * after the usual delay.
     */
    private void openExport(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ExportImageActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(Attributes.slide_in, 0);
        reloadAfterDelay();
    }

    private void onToolClick(View view) {
        // Every tool first pauses playback; an invalid activity or no first URI gives a load-error
        // toast instead.
        if (!allowClick()) return;
        if (!AppUtils.isActivityValid(getActivity()) || AppUtils.isOutOfRange(0, selectedUris)) {
            Toast.makeText(getContext(), Strings.can_not_load_media, Toast.LENGTH_LONG).show();
            return;
        }

        pauseAnimation();

        int id = view.getId();
        Bundle bundle = new Bundle();
        // The bundle carries the selected URIs and input type 4361, the same code given to
        // openMedia; it is used by the share and trim branches.
        bundle.putInt("input_type", 4361);
        bundle.putParcelableArrayList("selected_list", selectedUris);

        if (id == IdResources.open) {
            AppUtils.openMedia(getActivity(), (Uri) selectedUris.get(0), 4361);
        } else if (id == IdResources.share) {
            // Passes the bundle to StudioActivity.navigateTo with 3 and then dismisses; other
            // hosts do nothing.
            if (AppUtils.isActivityValid(getActivity())) {
                FragmentActivity activity = getActivity();
                if (activity instanceof StudioActivity) {
                    ((StudioActivity) activity).navigateTo(3, bundle);
                    reloadAfterDelay();
                }
            }
        } else if (id == IdResources.bottom_bar) {
            // Hands the file to AppUtils.shareFile with the image/gif type.
            AppUtils.shareFile(getActivity(), (Uri) selectedUris.get(0), "image/gif");
        } else if (id == IdResources.info) {
            // Without a known size the info button does nothing.
            if (fileSize <= 0) return;
            String output = AppUtils.gifOutputDir;
            AppDialogs.showExportSizeDialog(getActivity(), ((Uri) selectedUris.get(0)).toString(), output, fileSize,
                    gifDrawable.getIntrinsicWidth(), gifDrawable.getIntrinsicHeight(), frameCount, this::reloadAfterDelay);
        } else if (id == IdResources.delete) {
            FragmentActivity activity = getActivity();
            // The callback is registered before the confirmation appears, so the activity holds it
            // when a system prompt returns. On R and later, success means the system delete
            // request completed, so only a toast and dismiss follow. Below R, success follows a
            // granted permission and the deletion is retried through DeleteTask.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setActivityResultCallback(new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            try {
                                Toast.makeText(getActivity(), Strings.done, Toast.LENGTH_LONG).show();
                                dismiss();
                            } catch (Exception error) {
                                AppUtils.logException(error);
                            }
                        } else {
                            new DeleteTask(getViewLifecycle()).execute(null);
                        }
                    }

                    @Override
                    public void onFailure() {
                        try {
                            Toast.makeText(getActivity(), Strings.can_not_load_media, Toast.LENGTH_LONG).show();
                        } catch (Exception error) {
                            AppUtils.logException(error);
                        }
                    }
                });
            }

            // The confirmation dialog runs deleteFile from the button listener passed to it.
            DialogInterface.OnClickListener negative = this::deleteFile;

            AppDialogs.showTextDialogWithButtons(getActivity(), getString(Strings.deleteGifConfirm), negative, null);
        } else if (id == IdResources.trim && !AppUtils.isNullOrRecycled(gifDrawable)) {
            AppDialogs.showShareDialog(getActivity(), ((Uri) selectedUris.get(0)).toString(), gifDrawable.getDuration(),
                    gifDrawable.getIntrinsicWidth(), gifDrawable.getIntrinsicHeight(), frameCount, fileSize,
                    () -> openExport(bundle), this::reloadAfterDelay, this::reloadAfterDelay, this::reloadAfterDelay);
        }
    }

    /**
     * On R and later, MediaStore.createDeleteRequest shows the system confirmation and reports
     * under request code 4128. Below R the row is deleted directly. If that throws
     * RecoverableSecurityException, its action intent is launched with the same code so the user
     * can grant access, and the activity's result callback handles the retry.
     */
    private void deleteFile(DialogInterface dialog, int which) {
        if (!AppUtils.isActivityValid(getActivity())) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> list = new ArrayList<>();
                list.add((Uri) selectedUris.get(0));
                PendingIntent intent = MediaStore.createDeleteRequest(getActivity().getContentResolver(), list);
                IntentSender sender = intent.getIntentSender();
                getActivity().startIntentSenderForResult(sender, 4128, null, 0, 0, 0, null);
            } else {
                try {
                    int code = getActivity().getContentResolver().delete((Uri) selectedUris.get(0), null, null);
                    // ContentResolver.delete returns the number of rows removed, so 0 means
                    // nothing was deleted.
                    if (code > 0) {
                        Toast.makeText(getActivity(), Strings.done, Toast.LENGTH_LONG).show();
                        dismiss();
                    } else {
                        Toast.makeText(getActivity(), Strings.can_not_load_media, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception error) {
                    AppUtils.logException(error);
                    // The system may ask the user to grant access to the file
                    if (error instanceof RecoverableSecurityException) {
                        RecoverableSecurityException exception = (RecoverableSecurityException) error;
                        IntentSender sender = exception.getUserAction().getActionIntent().getIntentSender();
                        getActivity().startIntentSenderForResult(sender, 4128, null, 0, 0, 0, null);
                    } else {
                        Toast.makeText(getActivity(), Strings.can_not_load_media, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception error) {
            AppUtils.logException(error);
            Toast.makeText(getActivity(), Strings.can_not_load_media, Toast.LENGTH_LONG).show();
        }
    }

    private static void showAfterDismiss(MediaPreviewFragment fragment, FragmentActivity activity) {
        // Shows the fragment without a tag on the activity's fragment manager.
        fragment.show(activity.getSupportFragmentManager(), null);
    }
}
