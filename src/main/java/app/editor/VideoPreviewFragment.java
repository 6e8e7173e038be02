/*
 * Full-screen dialog that previews the first video URI passed in its arguments, with play and
 * pause, a seek bar, file details, share and delete actions and a banner ad. showPreview packs the
 * URI list into arguments and shows the fragment, possibly after an interstitial. onCreate reads
 * the list, and onCreateView inflates and wires the views. The VideoView's prepared callback then
 * captures the MediaPlayer, sizes the video, builds the seek bar and file info, and leaves
 * playback paused at the start. While playing, a main-looper Handler refreshes position and seek
 * bar every 50 ms, and deletion runs in a background task behind a spinner.
 */
package app.editor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.controller.AppDialogs;
import com.media.zatashima.studio.view.MaxHeightFrameLayout;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import ads.AdUtils;
import ads.BannerAds;

import app.filters.AppUtils;
import app.filters.PathResolver;
import app.filters.BackgroundTask;
import app.filters.DurationFormatter;
import app.resources.Attributes;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.values.Integers;
import app.resources.Layouts;
import app.resources.Strings;
import app.resources.Styles;
import app.ui.ActionBarController;
import app.ui.ViewUtils;

import java.io.File;
import java.util.ArrayList;

public class VideoPreviewFragment extends BaseDialogFragment {
    private static void showFragment(final VideoPreviewFragment vpf, final FragmentActivity activity)
    {
        vpf.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Assigned only in onPrepared and null before it, which is why seekTo checks it; initSeekBar
     * and showFileInfo read it without a check and so run only after preparation.
     */
    private MediaPlayer mp;
    private View rootView;
    private VideoView videoView;
    private ImageView playButton;
    private View controlsView;
    private View videoContainer;
    private TextView positionText;
    private DiscreteSeekBar seekBar;
    private View placeholderView;
    /**
     * A message with what 1 keeps a 50 ms polling loop going while the video plays; any other
     * message refreshes the position once and clears the queue.
     */
    private Handler progressHandler;
    /**
     * Raw list expected to hold Uri items; only element 0 is ever read.
     */
    private ArrayList selectedUris;
    /**
     * Playback state at the start of a seek-bar drag, so releasing resumes only a video that was
     * playing.
     */
    private boolean wasPlaying = false;
    /**
     * Playback error dialog, kept so a second error does not open another copy while one is
     * showing.
     */
    private Dialog dialog;

    private void dismissPreview() {
        dismiss();

        // The rate prompt can follow the close only when both the ad-side check and the
        // activity-side due check pass.
        if (AdUtils.shouldShowRateDialogAfterAds()) {
            if (AppUtils.isRateDialogDue(getActivity())) {
                AppDialogs.maybeShowRateUs(getActivity(), false);
            }
        }
    }

    private void scheduleAdLoad() {
        // Consent is gathered first; the banner load is deferred through runWhenReady.
        AdUtils.gatherConsent(getActivity());
        runWhenReady(this::loadBannerAd);
    }

    /**
     * Deletes selectedUris element 0 off the main thread, showing a non-cancelable spinner before
     * the work and closing it on success or error.
     */
    private class DeleteFileTask extends BackgroundTask {
        private ActionBarController progressDialog;
        private long startTime = 0;

        public DeleteFileTask(final androidx.lifecycle.Lifecycle lifecycleOwner) {
            super(lifecycleOwner);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = AppDialogs.createLoadingDialog(VideoPreviewFragment.this.getActivity(), true);
            progressDialog.setMessage(VideoPreviewFragment.this.getString(Strings.deletingMessage));
            progressDialog.setCancelable(false);
            // Start time lets finishWithDelay keep the spinner up for a minimum span.
            startTime = System.currentTimeMillis();
        }

        @Override
        protected void onPostExecute(Object result) {
            // deleteFile returns null, so the result passed here is null.
            finishWithDelay((Void) result);
        }

        @Override
        protected void onError(Throwable e) {
            // A failure dismisses the spinner and keeps the preview open.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(getActivity(), Strings.stringError, Toast.LENGTH_LONG).show();
        }

        @Override
        protected Object doInBackground(Object paramVarArgs) {
            return deleteFile((Void) paramVarArgs);
        }

        protected Void deleteFile(Void paramVoid) {
            AppUtils.deleteMedia(VideoPreviewFragment.this.getActivity(), (Uri) selectedUris.get(0));
            return null;
        }

        protected void finishWithDelay(Void paramVoid) {
            // Show the progress spinner for at least some time
            Runnable finish = new Runnable() {
                public void run() {
                    finishAfterDelete();
                }
            };

            // Example: a delete taking 120 ms posts the finish 330 ms later, while one taking 600
            // ms finishes at once, so the spinner stays at least 450 ms.
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime < 450) {
                new Handler().postDelayed(finish, 450 - totalTime);
            } else {
                finish.run();
            }
        }

        private void finishAfterDelete() {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }

            Toast.makeText(VideoPreviewFragment.this.getActivity(), Strings.deletedMessage, Toast.LENGTH_LONG).show();
            // Success closes the whole preview, since the file it showed no longer exists.
            VideoPreviewFragment.this.dismiss();
        }
    }

    private void initSeekBar() {
        if (controlsView == null) {
            return;
        }

        // Range and progress are both in milliseconds, from 0 to the player's duration.
        positionText = controlsView.findViewById(IdResources.currentTimeText);
        TextView durationText = controlsView.findViewById(IdResources.totalTimeText);
        durationText.setText(DurationFormatter.formatDuration(mp.getDuration()));
        this.seekBar = controlsView.findViewById(IdResources.videoSeekBar);
        seekBar.setMax(mp.getDuration());
        seekBar.setMin(0);
        seekBar.setProgress(0);
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar dsb, int value, boolean fromUser) {
                // Ignores programmatic updates, so the polling Handler moving the thumb does not
                // trigger seeks back into the player.
                if (!fromUser) {
                    return;
                }
                positionText.setText(DurationFormatter.formatDuration(value));
                seekFromProgress(value);
            }

            @Override
            public void onProgressReleased(DiscreteSeekBar dsb) {

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar dsb) {
                // Pauses for the length of the drag so frames follow the thumb without playback
                // fighting it.
                wasPlaying = videoView.isPlaying();
                videoView.pause();
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar dsb) {
                if (wasPlaying) {
                    videoView.start();
                }
            }
        });
    }

    /**
     * Passes the seek-bar value in milliseconds straight to seekTo.
     */
    private void seekFromProgress(final long positionMs) {
        seekTo(positionMs);
    }

    /**
     * Fills the file info rows from a resolved file path when one exists, or else from a query
     * that returns folder and name plus a size. The variable path is reused to hold the formatted
     * size text.
     */
    private void showFileInfo() {
        String folderName = "";
        String folderPath = "";
        String path = PathResolver.getPath(getActivity(), (Uri) selectedUris.get(0));
        if (TextUtils.isEmpty(path)) {
            long[] fileSize = new long[1];
            // fileSize is a one-element array the query writes the byte count into.
            String[] entry = AppUtils.queryFileDetails(getActivity(), (Uri) selectedUris.get(0), fileSize);
            if (entry != null && entry.length == 2) {
                // Location becomes the storage label, a separator, then the queried folder, or the
                // label and separator alone if the folder is empty.
                folderPath = getString(Strings.storageLabel) + File.separator
                        + (TextUtils.isEmpty(entry[0]) ? "" : entry[0]);
                folderName = TextUtils.isEmpty(entry[1]) ? "" : entry[1];

                if (fileSize[0] <= 0) {
                    // A reported size of zero or less is shown as 100000 bytes.
                    fileSize[0] = 100000;
                }
                path = Formatter.formatFileSize(getActivity(), fileSize[0]);
            } else {
                // When the query result is unusable the size row shows the literal text 1 and name
                // and location stay empty.
                path = "1";
            }
        } else {
            File f = new File(path);
            folderName = f.getName();
            String parent = f.getParent();
            if(parent != null) {
                // replaceFirst treats storageRoot as a regular expression; its first match in the
                // parent path is swapped for the storage label.
                folderPath = parent.replaceFirst(AppUtils.storageRoot, getString(Strings.storageLabel));
            }
            path = Formatter.formatFileSize(getActivity(), AppUtils.getFileSize(getActivity(), (Uri) selectedUris.get(0)));
        }

        TextView fi = rootView.findViewById(IdResources.fileNameText);
        TextView iaTextView = rootView.findViewById(IdResources.resolutionText);
        TextView compressText = rootView.findViewById(IdResources.fileSizeText);
        TextView folderPathTextView = rootView.findViewById(IdResources.fileLocationText);
        TextView durationTextView = rootView.findViewById(IdResources.durationText);

        fi.setText(getString(Strings.fileNameLabel) + ": " + folderName);
        compressText.setText(getString(Strings.fileSizeLabel) + ": " + path);
        iaTextView.setText(getString(Strings.resolutionLabel) + ": "
                + AppUtils.formatResolution(mp.getVideoWidth(), mp.getVideoHeight()));
        durationTextView.setText(getString(Strings.durationLabel) + ": "
                + DurationFormatter.formatDurationWithCentis(mp.getDuration()));
        folderPathTextView.setText(getString(Strings.locationLabel) + ": " + folderPath);

        View[] views = {fi, compressText, iaTextView, durationTextView, folderPathTextView };
        // Starts at index 1, so the file name row is not animated; the other four rows slide in
        // with offsets of 200, 400, 600 and 800 ms.
        for (int i = 1; i < views.length; i++) {
            Animation slide_up = AnimationUtils.loadAnimation(getActivity(),
                    Attributes.fileInfoRowIn);
            slide_up.setStartOffset(200 * i);
            views[i].startAnimation(slide_up);
        }
    }

    /**
     * Must run before any playback toggle, since it creates progressHandler, which togglePlayback
     * and pauseIfPlaying use without a null check.
     */
    private void initViews() {
        videoView = rootView.findViewById(IdResources.videoView);
        playButton = rootView.findViewById(IdResources.playButton);
        controlsView = rootView.findViewById(IdResources.controlsPanel);
        videoContainer = rootView.findViewById(IdResources.videoContainer);
        placeholderView = rootView.findViewById(IdResources.controlsPlaceholder);

        rootView.findViewById(IdResources.closeButton).setOnClickListener(this::onCloseClick);
        rootView.findViewById(IdResources.shareButton).setOnClickListener(this::onActionClick);
        rootView.findViewById(IdResources.deleteButton).setOnClickListener(this::onActionClick);
        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setOnErrorListener(this::onError);
        videoView.setOnCompletionListener(this::onCompletion);
        videoContainer.setOnClickListener(this::onVideoClick);
        playButton.setOnClickListener(this::onPlayButtonClick);

        progressHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                try {
                    // Position text is in whole seconds by integer division, e.g. 65432 ms becomes
                    // 65.
                    positionText.setText(DurationFormatter.formatClockTime((videoView.getCurrentPosition() / 1000)));
                    seekBar.setProgress(videoView.getCurrentPosition());
                    // Pausing removes only messages with what 0, so a queued what-1 tick still
                    // runs once, refreshes the position and then clears the queue because playback
                    // has stopped.
                    if ((msg.what == 1) && videoView.isPlaying()) {
                        progressHandler.sendEmptyMessageDelayed(1, 50);
                    } else {
                        progressHandler.removeCallbacksAndMessages(null);
                    }
                } catch (Exception ignored) {
                  // Exceptions here, such as videoView being null after onDestroyView, are logged
                  // rather than thrown from the Handler.
                  AppUtils.logException(ignored);
                }
            }
        };

        // AUDIOFOCUS_NONE keeps the preview from requesting audio focus, so other audio is not
        // interrupted.
        videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        // With no element 0 no URI is set and the player never prepares; onCreate already
        // dismisses in that case.
        if (AppUtils.isValidIndex(0, selectedUris)) {
            videoView.setVideoURI((Uri) selectedUris.get(0));
        }
        videoView.getHolder().setFormat(PixelFormat.RGB_888);
        videoView.requestFocus();
        Animation slide_up = AnimationUtils.loadAnimation(getActivity(),
                Attributes.topPanelIn);
        rootView.findViewById(IdResources.previewTopPanel).startAnimation(slide_up);
        slide_up = AnimationUtils.loadAnimation(getActivity(),
                Attributes.bottomPanelIn);
        rootView.findViewById(IdResources.previewBottomPanel).startAnimation(slide_up);
    }

    @Override
    protected void onBackPressed() {
        pauseIfPlaying();
        dismissPreview();
    }

    @Override
    protected void onNetworkConnected() {
        super.onNetworkConnected();
        showBannerAd(AppUtils.showAds);
    }

    private void loadBannerAd() {
        showBannerAd(AppUtils.showAds);
    }

    private void onPlayButtonClick(View view) {
        togglePlayback();
    }

    private void onCloseClick(View view) {
        dismissPreview();
    }

    private void onPrepared(MediaPlayer mp) {
        // Stored first because every step below reads the player through this field; volume zero
        // mutes the preview.
        this.mp = mp;
        mp.setVolume(0f, 0f);
        // Sizing needs the container already measured, as it reads measured width and height.
        fitVideoSize(mp);
        initSeekBar();
        showFileInfo();
        seekTo(0);
        videoView.pause();
        updateControls();
        videoView.animate().setDuration(200).alpha(1).start();

        // Hides the activity bars 750 ms after preparation, once the fade-in has finished.
        videoView.postDelayed(this::hideActivityBars, 750);
    }

    private void hideActivityBars() {
        FragmentActivity a = getActivity();
        // Only a StudioActivity host with full screen enabled gets its bars hidden.
        if (a instanceof StudioActivity) {
            StudioActivity sa = (StudioActivity) a;
            if (AppUtils.isFullscreenEnabled(getActivity())) {
                sa.setBarsVisible(false);
            }
        }
    }

    private void onActionClick(View view) {
        if (!allowClick()) {
            return;
        }
        pauseIfPlaying();
        int id = view.getId();
        // The share and delete buttons share this handler and are told apart by view id.
        if(id == IdResources.shareButton) {
            AppUtils.shareMedia(getActivity(), (Uri) selectedUris.get(0), 4360);
        } else if(id == IdResources.deleteButton) {
            // The confirm button of this dialog starts the delete task; no cancel handler is set.
            AppDialogs.showTextDialogWithButtons(getActivity(),
                    getString(Strings.deleteConfirmMessage),
                    this::onDeleteClick, null);
        }
    }

    private void onDeleteClick(DialogInterface dialog, int which) {
        // The task is bound to the view lifecycle rather than the fragment's.
        DeleteFileTask task = new DeleteFileTask(getViewLifecycle());
        task.execute(null);
    }

    private void pauseIfPlaying() {
        // videoView is null after onDestroyView, and onPause can still call here.
        if(videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            progressHandler.removeMessages(0);
            updateControls();
        }
    }

    private void onVideoClick(View view) {
        togglePlayback();
    }

    /**
     * Starting playback sends what 1, which begins the polling loop; pausing removes pending
     * what-0 messages.
     */
    private void togglePlayback() {
        if (!allowClick()) {
            return;
        }
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            progressHandler.removeMessages(0);
        } else {
            videoView.start();
            progressHandler.sendEmptyMessage(1);
        }
        updateControls();
    }

    /**
     * Returning true marks the error handled, so MediaPlayer does not go on to call the completion
     * listener; false is returned only when building the dialog throws.
     */
    private boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            // A new dialog is shown when none exists or the previous one is no longer showing.
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    String message = getString(Strings.playbackErrorMessage);
                    dialog = AppDialogs.showTextDialog(getActivity(), null, message,
                            this::showMoviesDirectoryHint);
                }
            } else {
                String message = getString(Strings.playbackErrorMessage);
                dialog = AppDialogs.showTextDialog(getActivity(), null, message,
                        this::showMoviesDirectoryHint);
            }
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * The dialog's button closes the preview and shows a hint naming the platform's Movies
     * directory.
     */
    private void showMoviesDirectoryHint(DialogInterface dialog, int which) {
        dismiss();
        Toast.makeText(getContext(), getString(Strings.moviesFolderHint,
                Environment.DIRECTORY_MOVIES), Toast.LENGTH_LONG).show();
    }

    private void onCompletion(MediaPlayer mp) {
        // At the end the video rewinds to 0 and the controls return with the play icon.
        resetPlayback();
    }

    private void resetPlayback() {
        seekTo(0);
        updateControls();
    }

    /**
     * Fits the video inside the container at its own aspect ratio. Example: a 1920x1080 video
     * (1.78) in a 1080x1920 container (0.5625) is wider, giving 1080x607; a 720x1280 video
     * (0.5625) in a 1080x1600 container (0.675) gives 900x1600.
     */
    private void fitVideoSize(MediaPlayer mp) {
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        float videoProportion = (float) mp.getVideoWidth()
                / mp.getVideoHeight();
        int width = videoContainer.getMeasuredWidth();
        int height = videoContainer.getMeasuredHeight();
        float containerProportion = (float) width / height;

        if (videoProportion > containerProportion) {
            lp.width = width;
            lp.height = (int) (width / videoProportion);
        } else {
            lp.width = (int) (videoProportion * height);
            lp.height = height;
        }
        videoView.setLayoutParams(lp);
    }

    /**
     * Position is in milliseconds and is cast to int; before preparation mp is null and the call
     * does nothing.
     */
    private void seekTo(long positionMs) {
        try {
            if (mp != null) {
                // From Android 8 onward SEEK_CLOSEST lands on the exact frame; older versions use
                // the single-argument seek.
                if(AppUtils.isAtLeastOreo()) {
                    mp.seekTo((int) positionMs, MediaPlayer.SEEK_CLOSEST);
                } else {
                    mp.seekTo((int) positionMs);
                }
            }
        } catch (Exception ignored) {
          AppUtils.logException(ignored);
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, then slides the controls in
     * when paused and out when playing.
     */
    private void updateControls() {
        if (controlsView == null) {
            return;
        }
        if (videoView == null || playButton == null) {
            return;
        }
        boolean playing = videoView.isPlaying();
        playButton.setImageResource(playing ? Drawables.pauseIcon : Drawables.playIcon);
        if (ViewUtils.isNotVisible(playButton)) {
            playButton.setVisibility(View.VISIBLE);
        }

        animateControls(!playing);
    }

    private void showBannerAd(boolean now) {
        BannerAds.loadBanner(this, (MaxHeightFrameLayout) rootView.findViewById(IdResources.adContainer),
                4, true, now);
    }

    /**
     * The "selected_list" key must match the one onCreate reads.
     */
    public static void showPreview(final FragmentActivity activity, final ArrayList uris) {
        final VideoPreviewFragment vpf = new VideoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selected_list", uris);
        bundle.putBoolean("need_network_monitor", true);
        vpf.setArguments(bundle);
        final Runnable showAd = new Runnable() {
            public void run() {
                showFragment(vpf, activity);
            }
        };
        try {
            // When an interstitial is due, the fragment is shown after it; any exception,
            // including a host that is not a StudioActivity, is logged and the fragment is shown
            // at once.
            if (AppUtils.showAds && AdUtils.shouldShowVideoResultAds(activity)) {
                ((StudioActivity) activity).showAdThen(showAd);
            } else {
                showAd.run();
            }
        } catch (final Exception exc) {
          AppUtils.logException(exc);
            showAd.run();
        }
    }

    /**
     * Scales the controls vertically with the pivot at their bottom edge, so they grow upward when
     * shown and shrink downward when hidden. The placeholder is swapped out at the start of a show
     * but back in only after a hide ends.
     */
    private void animateControls(final boolean show) {
        Animation a;
        if (show) {
            a = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 1);
            a.setDuration(getResources().getInteger(
                    Integers.controlsAnimDuration));
            controlsView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
        } else {
            // Made visible first so the hide animation has something to shrink when the controls
            // were already gone.
            controlsView.setVisibility(View.VISIBLE);
            a = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 1f);
            a.setDuration(getResources().getInteger(
                    Integers.controlsAnimDuration));
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (controlsView != null) {
                        controlsView.setVisibility(View.GONE);
                    }
                    placeholderView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        controlsView.startAnimation(a);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.fragmentVideoPreview, container, false);
        // The studio's loading, shown while the pick came back, ends as the preview opens.
        if (getActivity() instanceof StudioActivity) ((StudioActivity) getActivity()).setLoadingState(0, false);
        initViews();
        // Runs after initViews because the banner load reads the inflated ad container.
        scheduleAdLoad();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Stops polling and suspends the player, then nulls videoView so later pauseIfPlaying
            // and togglePlayback calls return early.
            progressHandler.removeCallbacksAndMessages(null);
            videoView.suspend();
            videoView = null;
            // Closes any playback error dialog along with the view.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;

        } catch (Exception ignored) {
          AppUtils.logException(ignored);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pausing here keeps the video from playing while the fragment is not in front.
            pauseIfPlaying();
        } catch (Exception ignored) {
            AppUtils.logException(ignored);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, Styles.videoPreviewDialog);
        // The URI list comes only from arguments; without them selectedUris stays null.
        Bundle args = getArguments();
        if(args != null) {
            selectedUris = args.getParcelableArrayList("selected_list");
        }

        // An empty or missing list dismisses at once, since every action reads element 0.
        if (AppUtils.isOutOfRange(0, selectedUris)) {
            dismiss();
        }
    }

}
