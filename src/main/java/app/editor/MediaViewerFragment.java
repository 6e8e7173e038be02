/*
 * Shows the media returned by ImageQuery as a grouped grid, and opens a tapped item in an animated
 * GIF viewer with playback, frame seeking, pinch zoom and edit, open-with, export, info and delete
 * actions. onCreateView binds the views and starts the query; onMediaLoaded and showLoadedItems
 * group the first album's images by day or by folder through buildGroupedList. A tap zooms a copy
 * of the thumbnail to full size, decodes the GIF and stores pendingExit, a runnable with the
 * opening's ranges swapped that back navigation or deletion later runs before resetViewer tears
 * the viewer down. The animating flag blocks input during these transitions, and selectedItems
 * feeds both multi-selection and every delete path.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.media.zatashima.studio.ExportImageActivity;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.controller.AppDialogs;
import com.media.zatashima.studio.view.ZoomInView;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import app.resources.Attributes;
import app.resources.Dimens;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.values.Integers;
import app.resources.Layouts;
import app.resources.Strings;

import app.studio.StoragePermissions;

import app.filters.AppUtils;
import app.filters.BackgroundTask;
import app.filters.DurationFormatter;
import app.filters.ImageQuery;
import app.filters.MediaSorter;

import app.ui.ActionBarController;
import app.ui.ViewUtils;

import gallery.model.Album;
import gallery.model.SortOrder;
import gallery.model.VideoItem;

import pl.droidsonroids.gif.transforms.Transform;

import listeners.ItemClickListener;

import uk.co.senab.photoview.PhotoViewAttacher;

import adapters.SectionAdapter;

import decorations.SpacingDecoration;

import hints.WindowUtils;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaViewerFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SectionAdapter mediaAdapter;
    private ImageView gifView;
    private ImageButton playButton = null;
    private View rootView;
    private ZoomInView zoomView;
    private boolean animating = false;
    private boolean selectionActive = false;
    private View emptyView;
    private PhotoViewAttacher zoomController;
    private SpacingDecoration spacingDecoration;
    private View playControlsView;
    private TextView hintText;
    private ViewGroup buttonContainer;
    private DiscreteSeekBar frameSeekBar;
    private TextView frameText, totalFramesText;
    private View seekBarPanel;
    /**
     * Items checked in the grid; the viewer's delete button also puts its single item here, so
     * requestDelete, deleteSelectedFiles, DeleteTask and finishDeleteSelection all work on this
     * one list. It is a raw list, so readers cast its elements to VideoItem.
     */
    private final ArrayList selectedItems = new ArrayList<>();
    /**
     * Adapter position of the item open in the viewer, or -1 when none is open; onButtonClick and
     * showFileInfo read the item back through it.
     */
    private int selectedPosition = -1;
    /**
     * Created in bindSeekBarViews; it carries the 1-based seek bar value as Message.what to
     * onSeekMessage.
     */
    private Handler seekHandler;
    private ActionBarController loadingDialog;
    /**
     * Set by animateOpenViewer to a runnable built with the opening's from and to values swapped;
     * it is non-null only while a viewer is open, and resetViewer sets it back to null.
     */
    private     Runnable pendingExit;

    private GifDrawable gifDrawable = null;
    /**
     * 0-based index of the frame last drawn by frameListener; -1 means nothing has been drawn
     * since the GIF was loaded, which animateControls shows as frame 1.
     */
    private int currentFrame = -1;
    /**
     * Loop count read from the GIF before the drawable is switched to endless looping;
     * frameListener enforces it by counting wraps in completedLoops.
     */
    private int loopCount = 0;
    private int completedLoops = 0;
    private int frameCount = 0;
    /**
     * loadStartTime anchors the 200 ms minimum in showLoadedItems; listSize is the number of media
     * rows, headers excluded, from the last buildGroupedList call, and is compared with the
     * selection count.
     */
    private long loadStartTime, listSize;
    private SortOrder sortOrder = SortOrder.TIME_ASC;
    /**
     * Reset to identity in onCreateView, so frameListener draws each frame bitmap at the canvas
     * origin without scaling.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Shared by the play button and the GIF view, so a tap on either toggles playback.
     */
    private final View.OnClickListener clickListener = this::onPlayClick;
    private Dialog menuDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.log("TAG", "onCreateView");
        rootView = inflater.inflate(Layouts.layoutMediaViewer, container, false);

        gifView = rootView.findViewById(IdResources.idGifImage);

        playButton = rootView.findViewById(IdResources.idPlayButton);
        playButton.setOnClickListener(clickListener);
        gifView.setOnClickListener(clickListener);

        recyclerView = rootView.findViewById(IdResources.idMediaGrid);
        // itemClickListener is a field initialiser, so it already exists when the adapter is built
        // here.
        mediaAdapter = new SectionAdapter(this, itemClickListener);
        seekBarPanel = rootView.findViewById(IdResources.idSeekBarPanel);

        loadingDialog = AppDialogs.createLoadingDialog(getActivity(), false);

        zoomView = rootView.findViewById(IdResources.idZoomView);
        buttonContainer = rootView.findViewById(IdResources.idButtonContainer);
        emptyView = rootView.findViewById(IdResources.idEmptyView);
        playControlsView = rootView.findViewById(IdResources.idPlayControls);

        hintText = rootView.findViewById(IdResources.idHintText);

        setupButtonListeners();
        setupRecyclerView();
        bindSeekBarViews();

        imageMatrix.reset();

        // Loading starts only after every view is bound, because the load callbacks write to
        // recyclerView, emptyView and the hint.
        restartLoading();

        return rootView;
    }

    private void setupButtonListeners() {
        AppUtils.setChildClickListener(buttonContainer, this::onButtonClick);
    }

    private void bindSeekBarViews() {
        // When the layout has no seek bar panel, the frame views and seekHandler stay null and
        // onProgressChanged does nothing.
        if (seekBarPanel != null) {
            frameText = seekBarPanel.findViewById(IdResources.idFrameText);
            totalFramesText = seekBarPanel.findViewById(IdResources.idTotalFramesText);
            frameSeekBar = seekBarPanel.findViewById(IdResources.idFrameSeekBar);

            frameSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                    // Do nothing
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                    // Do nothing
                }

                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    // Only user drags seek; each new value cancels the pending message and is
                    // re-sent after 15 ms, so a fast drag seeks once to its last value. Example:
                    // values 3, 4 and 5 within 15 ms deliver only 5.
                    if (seekHandler != null && fromUser) {
                        seekHandler.removeCallbacksAndMessages(null);
                        seekHandler.sendEmptyMessageDelayed(value, 15);
                    }
                }

                @Override
                public void onProgressReleased(DiscreteSeekBar seekBar) {
                    // Do nothing
                }
            });

            seekHandler = new Handler(this::onSeekMessage);
        }
    }

    private void setupRecyclerView() {
        // Set up the RecyclerView with a GridLayoutManager
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),getResources().getInteger(Integers.integerGridColumns));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), Attributes.gridLayoutAnimation));

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows span the whole row; every other item takes one column.
                return mediaAdapter.isHeaderAt(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        AppUtils.setItemAnimationDuration(recyclerView, 350);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The activity's top shadow follows whether the grid can still scroll up, that is,
                // whether it is scrolled away from its top.
                if (AppUtils.isActivityValid(getActivity())) {
                    ((StudioActivity) getActivity()).setTopShadow(recyclerView.canScrollVertically(-1));
                }
            }
        });

        // With only partial media access, the hint and extra item spacing are shown;
        // onPermissionResult disables that spacing once full access is granted.
        if (StoragePermissions.hasPartialMediaAccess(requireActivity())) {
            hintText.setVisibility(View.VISIBLE);
            spacingDecoration = new SpacingDecoration(getResources().getDimensionPixelOffset(Dimens.gridSpacing));
            recyclerView.addItemDecoration(spacingDecoration);

            // The link opens the action sheet whose buttons onActionClick handles with request
            // code 514.
            ViewUtils.applyClickableLink(hintText,this::showMenuDialog);
        } else {
            hintText.setVisibility(View.GONE);
        }
    }

    private void restartLoading() {
        // Start time for the 200 ms minimum applied in showLoadedItems.
        loadStartTime = System.currentTimeMillis();
        emptyView.setVisibility(View.GONE);

        hideLoadingProgress();

        queryMediaList();
    }

    private void queryMediaList() {
        new ImageQuery().loadImages(getActivity(), 4361, null, this::onMediaLoaded);
    }

    private void onMediaLoaded(List list) {
        // The callback can arrive after the activity is gone; the loading dialog is still
        // dismissed so it is not left showing.
        if (!AppUtils.isActivityValid(getActivity())) {
            dismissLoadingDialog();
            return;
        }

        ArrayList items = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            // Only the first album of the result is used; its images become the grid's rows.
            final Album album = (Album) list.get(0);
            final List<VideoItem> selectedList = album.getImages();

            // Any earlier selection is dropped because the rows it referred to are being replaced.
            selectedItems.clear();

            if (!selectedList.isEmpty()) {
                items.addAll(selectedList);
            }

            // The caller's list is emptied after its first album has been taken.
            list.clear();
        }

        // With a null or empty result, an empty list is passed on and the empty view ends up
        // shown.
        showLoadedItems(items);
    }

    private void showLoadedItems(ArrayList items) {
        // Every exit path ends in dismissLoadingDialog: directly here for invalid input, or
        // through the finally block below, which also runs after the early return for an empty
        // list.
        final Runnable finishAction = this::dismissLoadingDialog;

        if (!AppUtils.isActivityValid(getActivity()) || items == null || recyclerView == null) {
            finishAction.run();
            return;
        }

        try {
            recyclerView.setVisibility(View.INVISIBLE);
            // Grouping also sets listSize; the grid stays INVISIBLE while its content is replaced.
            final ArrayList listItems = buildGroupedList(items);

            // No rows at all: the adapter is detached and the empty view shown.
            if (listItems.isEmpty()) {
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }

            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // The adapter is attached once; later loads only replace its items.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(mediaAdapter);
            }

            mediaAdapter.setItems(listItems, true);
            recyclerView.stopScroll();
            // Replays the layout animation loaded in setupRecyclerView.
            recyclerView.scheduleLayoutAnimation();

            showLongPressHint();
        } catch (Exception e) {
            AppUtils.logException(e);
        } finally {
            // Keeps the loading state for at least 200 ms from loadStartTime. Example: a load that
            // took 80 ms dismisses after a further 120 ms; one that took 350 ms dismisses at once.
            final long duration = System.currentTimeMillis() - loadStartTime;
            if (duration < 200) {
                new Handler().postDelayed(finishAction, 200 - duration);
            } else {
                finishAction.run();
            }
        }
    }

    private void showLongPressHint() {
        // The hint explains long-press selection, which onItemLongClick enables only on API 30 and
        // later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || !AppUtils.isActivityValid(getActivity())) {
            return;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Shown once: the flag is written by markLongPressHintShown when the hint's callback runs.
        if (prefs.getBoolean("MAIN_LONG_PRESS", false)) {
            return;
        }

        // Any hint already on screen is removed before the new one is shown.
        WindowUtils.dismissHint(getActivity());
        WindowUtils.showHint(getActivity(), Strings.stringLongPressTitle, Strings.stringLongPressMessage, view -> markLongPressHintShown(prefs, view));
    }

    // Back navigation: clears the selection, closes the open viewer or returns to the first page
    @Override
    public boolean shouldLoad() {
        // Every path returns true, so the back press is always consumed; during a zoom animation
        // it is simply ignored.
        if (animating) {
            return true;
        }

        // Priority: a selection is cleared first, then an open viewer is closed, and only
        // otherwise the activity goes to page 0.
        if (!selectedItems.isEmpty()) {
            clearSelection();
            return true;
        }

        // The viewer counts as open when the exit runnable exists and the GIF view is not GONE;
        // the GIF is rewound and stopped before the closing zoom.
        if (pendingExit != null && ViewUtils.isNotGone(gifView)) {
            if (!AppUtils.isNullOrRecycled(gifDrawable)) {
                gifDrawable.seekToFrame(0);
                gifDrawable.stop();
            }

            // Hide seek bar
            seekBarPanel.setVisibility(View.GONE);

            // The closing zoom starts 200 ms later, after the seek bar has been hidden.
            new Handler(Looper.getMainLooper()).postDelayed(pendingExit, 200L);
        } else {
            ((StudioActivity) requireActivity()).navigateTo(0, null);
        }

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Rebuilding the menu resets the selection count, top shadow and hint link.
        resetSelectionState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clicks are handled by the action views wired in onPrepareOptionsMenu; every item click
        // here is reported as consumed.
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each menu item uses a custom action view, so listeners go on those views; a missing item
        // throws, which is only logged and leaves the items after it unwired.
        try {
            View deleteView = menu.findItem(IdResources.idMenuDelete).getActionView();
            if (deleteView != null) {
                deleteView.setOnClickListener(this::showDeleteConfirm);
            }

            View infoView = menu.findItem(IdResources.idMenuInfo).getActionView();
            if (infoView != null) {
                infoView.setOnClickListener(this::showFileInfo);
            }

            View clearView = menu.findItem(IdResources.idMenuClearSelection).getActionView();
            if (clearView != null) {
                clearView.setOnClickListener(this::onClearSelectionClick);
            }

            View sortView = menu.findItem(IdResources.idMenuSort).getActionView();
            if (sortView != null) {
                sortView.setOnClickListener(this::showSortDialog);
            }

            View refreshView = menu.findItem(IdResources.idMenuRefresh).getActionView();
            if (refreshView != null) {
                refreshView.setOnClickListener(this::onRefreshClick);
            }

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 514 is the request code passed by onActionClick. Full access reloads and hides the hint,
        // partial access only reloads, and with neither nothing happens.
        if (requestCode == 514) {
            if (StoragePermissions.hasAllPermissions(requireActivity())) {
                onPermissionResult(true);
            } else if (StoragePermissions.hasAccessPermission(requireActivity())) {
                onPermissionResult(false);
            }
        }
    }

    /**
     * The grid is reloaded in both cases; full access also removes the partial-access hint and
     * turns the spacing decoration off.
     */
    private void onPermissionResult(boolean hasAllPermissions) {
        try {
            if (hasAllPermissions) {
                hintText.setVisibility(View.GONE);
                if (spacingDecoration != null) {
                    spacingDecoration.setEnabled(false);
                }
            }

            restartLoading();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Leaving the screen pauses a running GIF, which also brings up the seek bar at its
            // current frame.
            pausePlayback();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The view drops the drawable before it is recycled, so the view is not left holding a
        // recycled drawable.
        if (gifView != null) {
            gifView.setImageDrawable(null);
        }

        if (!AppUtils.isNullOrRecycled(gifDrawable)) {
            gifDrawable.recycle();
        }

        // The scroll listener and adapter are detached before the fields are nulled; the animation
        // and loading callbacks check these fields for null.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.setAdapter(null);
        }

        gifDrawable = null;
        mediaAdapter.clearItems();
        recyclerView = null;
        mediaAdapter = null;
        gifView = null;
        playButton = null;
        rootView = null;
        zoomView = null;
        selectedItems.clear();
        buttonContainer = null;

        dismissLoadingDialog();

        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            menuDialog = null;
        }

        // Cache reset, hint removal and Glide's memory clearing happen only while the activity is
        // still usable.
        if (AppUtils.isActivityValid(getActivity())) {
            AppUtils.resetCache(getActivity());
            WindowUtils.dismissHint(getActivity());
            Glide.get(getActivity()).clearMemory();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the app settings page (request 514) reloads only when full access is now
        // held.
        if (requestCode == 514) {
            if (StoragePermissions.hasAllPermissions(requireActivity())) {
                onPermissionResult(true);
            }
        } else if (requestCode == 4121) {
            // 4121 is the request code used when the system asks the user to approve a delete; a
            // cancelled or refused request shows an error and keeps the selection.
            if (resultCode == Activity.RESULT_OK) {
                // From API 30 the system delete request removes the files itself once approved, so
                // only the grid is updated; below that, the approval grants access and DeleteTask
                // deletes the selected URIs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Toast.makeText(getActivity(), Strings.stringDeleted, Toast.LENGTH_LONG).show();
                    finishDeleteSelection();
                } else {
                    new DeleteTask(getViewLifecycle()).execute(null);
                }
            } else {
                Toast.makeText(getActivity(), Strings.stringError, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentActivity activity = getActivity();
        // Only a StudioActivity host is switched to studio mode; the mode is set now and applied
        // later through runWhenReady.
        if (activity instanceof StudioActivity) {
            final StudioActivity studioActivity = (StudioActivity) activity;
            studioActivity.setMode(AppUtils.STUDIO_MODE);
            runWhenReady(() -> applyActivityTitle(studioActivity));
        }
        setHasOptionsMenu(true);
    }

    private static void applyActivityTitle(StudioActivity studioActivity) {
        if (AppUtils.isActivityValid(studioActivity)) {
            studioActivity.applyMode(AppUtils.STUDIO_MODE);
        }
    }

    private final ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemLongClick(View v, int position) {
            // Long press starts a selection only on API 30 and later; once items are selected, a
            // plain tap toggles as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                toggleSelection(position);
            }
        }

        @Override
        public void onItemClick(View v, int position) {
            // Taps during a zoom animation are ignored.
            if (animating) {
                return;
            }

            // With no selection, a tap opens the viewer and remembers the position for the
            // viewer's buttons and info.
            if (selectedItems.isEmpty()) {
                final VideoItem selected = mediaAdapter.getItem(position);
                if (selected == null) {
                    Toast.makeText(getActivity(), Strings.stringItemUnavailable, Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    selectedPosition = position;
                    animateOpenViewer(v, selected.getUri());
                } catch (Exception e) {
                    AppUtils.logException(e);
                    Toast.makeText(getActivity(), Strings.stringError, Toast.LENGTH_LONG).show();
                }
            } else {
                toggleSelection(position);
            }
        }
    };

    private void toggleSelection(int position) {
        if (!AppUtils.isActivityValid(getActivity())) {
            return;
        }

        // isHidden() decides the direction: false adds the item, true removes it; setFavorite
        // below then receives true for an added item and false for a removed one.
        final VideoItem item = mediaAdapter.getItem(position);
        if (!item.isHidden()) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }

        if (!selectedItems.isEmpty()) {
            // Selection mode is entered once: the shadow is refreshed and the hint link disabled.
            if (!selectionActive) {
                selectionActive = true;
                ((StudioActivity) getActivity()).setTopShadow(recyclerView.canScrollVertically(-1));
                setHintEnabled(false);
            }

            // The activity shows the count and is told all are selected when it equals listSize.
            // Example: 12 media rows with 12 selected reports all selected.
            final int count = selectedItems.size();
            ((StudioActivity) getActivity()).setSelectedCount(count);
            ((StudioActivity) getActivity()).setAllSelected(count == listSize);
        } else {
            // The last item was removed, so selection mode ends.
            resetSelectionState();
        }

        item.setFavorite(!item.isHidden());
        try {
            // The payload lets the adapter rebind only the check state of that row; a failure is
            // only logged.
            mediaAdapter.notifyItemChanged(position, "UPDATE_CHECK_PAYLOAD");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void selectAllItems() {
        try {
            selectedItems.clear();

            // Rows with isLoaded() set are skipped; buildGroupedList sets that flag on every
            // header it creates, so headers are never selected.
            for (final VideoItem item : (ArrayList<VideoItem>) mediaAdapter.getAllItems()) {
                if (item.isLoaded()) {
                    continue;
                }
                selectedItems.add(item);
                item.setFavorite(true);
            }

            ((StudioActivity) requireActivity()).setSelectedCount(selectedItems.size());
            // One payload notification covers every row, headers included.
            mediaAdapter.notifyItemRangeChanged(0, mediaAdapter.getItemCount(), "UPDATE_CHECK_PAYLOAD");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void clearSelection() {
        try {
            // Each selected item's flag is cleared before the list is emptied, then every row's
            // check state is refreshed.
            for (final VideoItem item : (ArrayList<VideoItem>) selectedItems) {
                item.setFavorite(false);
            }
            selectedItems.clear();

            mediaAdapter.notifyItemRangeChanged(0, mediaAdapter.getItemCount(), "UPDATE_CHECK_PAYLOAD");
            resetSelectionState();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Used after a system-approved delete: the selection bar is reset and the selected rows are
     * removed from the grid.
     */
    private void finishDeleteSelection() {
        resetSelectionState();
        // Remove the deleted items from the grid
        refreshGrid(selectedItems);
        // refreshGrid reads selectedItems, so the list is cleared only afterwards.
        selectedItems.clear();
    }

    protected void onButtonClick(View view) {
        if (!allowClick()) {
            return;
        }
        try {
            final VideoItem selected = mediaAdapter.getItem(selectedPosition);
            // Buttons act only on a valid item with a decoded, unrecycled GIF, and not during a
            // zoom animation.
            if (!AppUtils.isActivityValid(getActivity()) || selected == null || selected.getUri() == null
                    || AppUtils.isNullOrRecycled(gifDrawable) || animating) {
                return;
            }

            // Running playback is paused first, which also brings up the seek bar.
            pausePlayback();

            final int id = view.getId();
            if (id == IdResources.idOpenEditorButton) {
                AppUtils.editFile(getActivity(), selected.getUri(), AppUtils.getMimeType(4361));
            } else if (id == IdResources.idOpenWithButton) {
                AppUtils.openWithMime(getActivity(), selected.getUri(), "image/gif");
            } else if (id == IdResources.idEditButton) {
                final StudioActivity studioActivity = (StudioActivity) getActivity();
                final ActionBarController progressBar = studioActivity.getActionBarController();

                // The activity's action bar controller shows a processing title and cannot be
                // cancelled while the editor opens.
                progressBar.setTitle(getString(Strings.stringProcessing));
                progressBar.setCancelable(false);

                // The button bar slides out first; the hand-off to the editor happens when that
                // animation ends.
                final Animation translateNegative = AnimationUtils.loadAnimation(getActivity(), Attributes.buttonsExit);
                translateNegative.setInterpolator(AppUtils.getDefaultInterpolator());
                translateNegative.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // At the start the GIF is stopped and frame 0 is decoded and given to the
                        // activity as its preview bitmap.
                        gifDrawable.stop();
                        final Bitmap frameBitmap = gifDrawable.seekToFrameAndGet(0);
                        ((StudioActivity) requireActivity()).setPreviewBitmap(frameBitmap);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            buttonContainer.setVisibility(View.GONE);

                            final Bundle bundle = new Bundle();

                            // Pass selected uris to edit
                            final ArrayList selectedList = new ArrayList<>();
                            selectedList.add(selected.getUri());

                            // Page 3 of the activity receives the single URI under selected_list
                            // together with the input type the grid was loaded with.
                            bundle.putParcelableArrayList("selected_list", selectedList);
                            bundle.putInt("input_type", 4361);

                            ((StudioActivity) requireActivity()).navigateTo(3, bundle);
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                buttonContainer.startAnimation(translateNegative);
            } else if (id == IdResources.idExportButton) {
                // The item's title is used as a file path; the file length is only the fallback
                // when the stored size is 0.
                final File file = new File(selected.getTitle());
                long fileSize = selected.getSize();
                if (fileSize == 0) {
                    fileSize = file.length();
                }

                // The share dialog's action runs exportItem for the same item.
                AppDialogs.showShareDialog(getActivity(), selected.getUri().toString(),
                            gifDrawable.getDuration(), gifDrawable.getIntrinsicWidth(),
                    gifDrawable.getIntrinsicHeight(), frameCount, fileSize, () -> exportItem(selected),
                            null, null, null);
            } else if (id == IdResources.idDeleteButton) {
                // Confirming runs deleteItem, which closes the viewer before anything is deleted.
                final DialogInterface.OnClickListener positiveListener = (dialog, which) -> deleteItem(selected, dialog, which);
                AppDialogs.showTextDialogWithButtons(getActivity(), getString(Strings.stringDeleteItem), positiveListener, null);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Makes the viewed item the whole selection and forgets the viewer position, then starts the
     * closing zoom; deletion follows in deleteSelectedFiles.
     */
    private void deleteItem(VideoItem selected, DialogInterface dialog, int which) {
        try {
            selectedItems.clear();
            selectedItems.add(selected);
            selectedPosition = -1;
            finishPlaybackExit();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private void animateZoomIn(final int widthFrom, final int widthTo,
                               final int heightFrom, final int heightTo,
                               final int xFrom, final int xTo,
                               final int yFrom, final int yTo,
                               final boolean enableHint,
                               final long duration, final View sourceView) {
        try {
            // The photo zoom is reset to scale 1 so the GIF view is unscaled while it fades out.
            if (zoomController != null) {
                zoomController.setScale(1f);
            }

            zoomView.setWidthRange(widthFrom, widthTo);
            zoomView.setHeightRange(heightFrom, heightTo);
            zoomView.setXRange(xFrom, xTo);
            zoomView.setYRange(yFrom, yTo);

            final ArrayList<Animator> animators = new ArrayList<>();
            // Every viewer part fades out while the zoom copy animates; the hint fades in only
            // when enableHint is true.
            animators.add(ObjectAnimator.ofFloat(zoomView, "animationProgress", 0f, 1f));
            animators.add(ObjectAnimator.ofFloat(gifView, "alpha", 1f, 0f));
            animators.add(ObjectAnimator.ofFloat(playControlsView, "alpha", 1f, 0f));
            animators.add(ObjectAnimator.ofFloat(buttonContainer, "alpha", 1f, 0f));

            if (enableHint) {
                animators.add(ObjectAnimator.ofFloat(hintText, "alpha", 0f, 1f));
            }

            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            animatorSet.setDuration(duration);
            animatorSet.setInterpolator(new OvershootInterpolator(1.15f));
            // ZoomAnimatorListener prepares the views at the start and calls resetViewer at the
            // end, which clears animating.
            animatorSet.addListener(new ZoomAnimatorListener(this, enableHint, sourceView));
            animatorSet.start();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Static entry point that lets other classes in the package run this closing zoom on a given
     * fragment.
     */
    public static void startZoomIn(MediaViewerFragment fragment, int widthFrom, int widthTo,
                                   int heightFrom, int heightTo, int xFrom, int xTo, int yFrom, int yTo,
                                   boolean enableHint, long duration, View sourceView) {
        fragment.animateZoomIn(widthFrom, widthTo, heightFrom, heightTo, xFrom, xTo, yFrom, yTo,
                enableHint, duration, sourceView);
    }

    /**
     * Package-private accessors from here on are used by ZoomAnimatorListener.
     */
    View getPlayControlsView() {
        return playControlsView;
    }

    void resetViewerOf() {
        resetViewer();
    }

    ZoomInView getZoomView() {
        return zoomView;
    }

    RecyclerView getRecyclerView() {
        return recyclerView;
    }

    ImageView getGifView() {
        return gifView;
    }

    void setAnimating(boolean animating) {
        this.animating = animating;
    }

    ImageButton getPlayButton() {
        return playButton;
    }

    TextView getHintText() {
        return hintText;
    }

    void resetSelectionStateOf() {
        resetSelectionState();
    }

    private boolean onSeekMessage(Message message) {
        // message.what is the 1-based seek bar value and the drawable's index is one lower.
        // Example: value 5 seeks to frame 4 and sets currentFrame to 4.
        frameText.setText(String.valueOf(message.what));

        if (!AppUtils.isNullOrRecycled(gifDrawable)) {
            gifDrawable.seekToFrame(message.what - 1);
            currentFrame = message.what - 1;
        }
        return true;
    }

    /**
     * MediaStore.createDeleteRequest needs API 30, and every caller checks for it; the user's
     * answer comes back with request code 4121, which onActivityResult here handles.
     */
    private void requestDelete(List list) throws IntentSender.SendIntentException {
        final List<Uri> uriList = new ArrayList<>();
        for (final VideoItem item : (List<VideoItem>) list) {
            uriList.add(item.getUri());
        }
        final PendingIntent pendingIntent = MediaStore.createDeleteRequest(requireActivity().getContentResolver(), uriList);
        requireActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), 4121, null, 0, 0, 0, null);
    }

    private void onActionClick(View view) {
        final int id = view.getId();
        // Both actions use request code 514, answered in onActivityResult for the settings page
        // and in onRequestPermissionsResult for the permission dialog.
        if (id == IdResources.idRequestStorageButton) {
            AppUtils.openAppSettings(requireActivity(), true, 514);
        } else if (id == IdResources.idRequestPermissionButton) {
            StoragePermissions.requestPermissions(requireActivity(), 514);
        }
    }

    /**
     * Opens ExportImageActivity with the single URI under selected_list, the same key the editor
     * hand-off uses.
     */
    private void exportItem(VideoItem selected) {
        final Bundle bundle = new Bundle();
        final ArrayList items = new ArrayList<>();
        items.add(selected.getUri());
        bundle.putParcelableArrayList("selected_list", items);

        final Intent exportActivity = new Intent(getActivity(), ExportImageActivity.class);
        exportActivity.putExtras(bundle);

        getActivity().startActivity(exportActivity);
        getActivity().overridePendingTransition(Attributes.exportEnter, 0);
    }

    private void showDeleteConfirm(View view) {
        if (!allowClick()) {
            return;
        }

        final DialogInterface.OnClickListener positiveListener = (dialog, which) -> confirmDelete(dialog, which);

        // The question is plural when more than one item is selected.
        final String question = getString(selectedItems.size() > 1 ? Strings.stringDeleteItems : Strings.stringDeleteItem);
        AppDialogs.showTextDialogWithButtons(getActivity(), question, positiveListener, null);
    }

    private void confirmDelete(DialogInterface dialog, int which) {
        try {
            // API 30 and later ask the system to delete every selected item; older versions run
            // DeleteTask after a 500 ms delay. Request failures are only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    requestDelete(selectedItems);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(this::startDeleteTask, 500);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private void startDeleteTask() {
        new DeleteTask(getViewLifecycle()).execute(null);
    }

    private void onClearSelectionClick(View view) {
        if (allowClick()) {
            clearSelection();
        }
    }

    private void showFileInfo(View view) {
        if (!allowClick()) {
            return;
        }
        try {
            // Info needs an open viewer: a valid position, a decoded GIF for size, frames and
            // duration, and no running animation.
            if (selectedPosition <= -1 || animating) {
                return;
            }

            final VideoItem selected = mediaAdapter.getItem(selectedPosition);
            if (selected == null || TextUtils.isEmpty(selected.getTitle())) {
                return;
            }

            pausePlayback();

            final File file = new File(selected.getTitle());
            final String title = file.getName();

            long fileSize = selected.getSize();
            if (fileSize == 0) {
                fileSize = file.length();
            }

            final String videoSize = Formatter.formatFileSize(getActivity(), fileSize);
            final String frames = String.valueOf(frameCount);
            final String duration = DurationFormatter.formatDurationWithCentis(gifDrawable.getDuration());

            // Shown folder: the storage root prefix becomes a readable label and the file name is
            // removed. Example: a title made of the root plus /Pictures/a.gif becomes the label
            // plus /Pictures/.
            String path = selected.getTitle().replaceFirst(AppUtils.storageRoot,
                    getString(Strings.stringStorageRoot)).replace(title, "");

            String dateTime = selected.getFormattedDateTime();

            AppDialogs.showPhotoInfoDialog(getActivity(), title, videoSize,
                    gifDrawable.getIntrinsicWidth(), gifDrawable.getIntrinsicHeight(),
                    frames, duration, path, dateTime);
        } catch (Exception e) {
            // Any failure, including one from a GIF that is not loaded, shows an error toast.
            Toast.makeText(getContext(), Strings.stringError, Toast.LENGTH_LONG).show();
        }
    }

    private void showSortDialog(View view) {
        if (!allowClick()) {
            return;
        }
        AppDialogs.showShareOptionsDialog(getActivity(), this::onSortClick);
    }

    private void onSortClick(View view) {
        // TIME_ASC is the default for any id not matched below.
        sortOrder = SortOrder.TIME_ASC;
        int id = view.getId();

        if (id == IdResources.idSortTimeDesc) {
            sortOrder = SortOrder.TIME_DSC;
        } else if (id == IdResources.idSortNameAsc) {
            sortOrder = SortOrder.NAME_ASC;
        } else if (id == IdResources.idSortNameDesc) {
            sortOrder = SortOrder.NAME_DSC;
        }

        // null means nothing is removed; the current rows are only regrouped and the grid scrolls
        // to the top.
        refreshGrid(null);
    }

    private void onRefreshClick(View view) {
        if (allowClick()) {
            restartLoading();
        }
    }

    private void animateControls(boolean isPlaying) {
        // Returns early when the panel already matches: visible while paused, or gone while
        // playing.
        if ((ViewUtils.isVisible(seekBarPanel) && !isPlaying)
                || (ViewUtils.isGone(seekBarPanel) && isPlaying)) {
            return;
        }

        Animation controlTranslation;
        // Playing: the seek bar panel collapses toward its bottom edge, then is hidden and the
        // play controls come back.
        if (isPlaying) {
            playButton.setImageResource(Drawables.iconPlaying);
            controlTranslation = new ScaleAnimation(
                    1f, 1f, 1f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            controlTranslation.setDuration(getResources().getInteger(Integers.integerControlsDuration));
            controlTranslation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (seekBarPanel != null) {
                        seekBarPanel.setVisibility(View.GONE);
                    }
                    playControlsView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            playButton.setImageResource(Drawables.iconPaused);

            // Paused: the panel replaces the play controls and grows from its bottom edge.
            seekBarPanel.setVisibility(View.VISIBLE);
            playControlsView.setVisibility(View.GONE);

            // Set the current frame
            final int frame = currentFrame >= 0 ? currentFrame + 1 : 1;
            // currentFrame is 0-based and the bar 1-based, and -1 (nothing drawn yet) shows 1.
            // Example: currentFrame 4 shows 5.
            frameSeekBar.setProgress(frame);

            frameText.setText(String.valueOf(frameSeekBar.getProgress()));
            totalFramesText.setText(String.valueOf(frameCount));

            controlTranslation = new ScaleAnimation(
                    1.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            controlTranslation.setDuration(getResources().getInteger(Integers.integerControlsDuration));
        }
        seekBarPanel.startAnimation(controlTranslation);
    }

    private void animateOpenViewer(final View v, final Uri uri) {


        buttonContainer.setPadding(0, 0, 0, 0);

        // The tapped cell's thumbnail seeds the zoom copy, so the animation starts from what the
        // grid already shows.
        final ImageView image = v.findViewById(IdResources.idItemImage);
        final Drawable drawable = image.getDrawable();

        // Initially set the center view image
        zoomView.setImageDrawable(drawable);

        final Rect startRect = new Rect();
        final Rect finalRect = new Rect();
        final Point globalOffset = new Point();

        // Retrieve global visible rect of the image
        v.getGlobalVisibleRect(startRect);
        // Both rectangles are shifted so that the root view's top-left corner becomes their
        // origin.
        rootView.getGlobalVisibleRect(finalRect, globalOffset);
        startRect.offset(-globalOffset.x, -globalOffset.y);
        finalRect.offset(-globalOffset.x, -globalOffset.y);

        // Make the initial expand view a square of width
        final int diff = Math.abs(startRect.width() - startRect.height());
        // Example: a cell clipped to 120 x 80 at the grid's top edge (top 0) gets top -40, giving
        // 120 x 120; a cell not at the top grows downward instead. A difference of up to 2 px is
        // left alone.
        if (diff > 2) {
            if (startRect.top == 0) {
                startRect.top -= diff;
            } else {
                startRect.bottom += diff;
            }
        }

        final int topMargin = getResources().getDimensionPixelSize(Dimens.viewerBottomInset);
        // The inset is taken off the bottom of the target area.
        finalRect.bottom -= topMargin;

        int startWidth = startRect.width();
        int startHeight = startRect.height();
        final int startTop = startRect.top;
        final int startLeft = startRect.left;

        int finalWidth = finalRect.width();
        int finalHeight = finalRect.height();

        // Maintain the aspect ratio of final rect
        final float ratio = (float) drawable.getBounds().width() / drawable.getBounds().height();

        // Get width and height
        if ((float) finalWidth / finalHeight > ratio) {
            // The image is fitted inside the target area: a wider area shrinks the width,
            // otherwise the height shrinks. Example: a 1080 x 1800 area with ratio 1.5 takes the
            // else branch, since 0.6 < 1.5, and gives 1080 x 720.
            finalWidth = (int) (finalHeight * ratio + 0.5f);
        } else {
            finalHeight = (int) (finalWidth / ratio + 0.5f);
        }

        // Adjust the duration based on the distance between final rect and center
        final PointF finalCenter = new PointF((float) finalRect.width() / 2, (float) finalRect.height() / 2);
        final PointF startCenter = new PointF(startLeft + (float) startWidth / 2, startTop + (float) startHeight / 2);
        final long duration = AppUtils.computeAnimationDuration(finalCenter, startCenter, 400);

        final int xFrom = startLeft;
        // Centres the fitted image: continuing the example, xTo = 0 and yTo = (1800 - 720) / 2 =
        // 540.
        final int xTo = (finalRect.width() - finalWidth) / 2;

        final int yFrom = startTop;
        final int yTo = (finalRect.height() - finalHeight) / 2;

        zoomView.setWidthRange(startWidth, finalWidth);
        zoomView.setHeightRange(startHeight, finalHeight);
        zoomView.setXRange(xFrom, xTo);
        zoomView.setYRange(yFrom, yTo);

        // The GIF view starts empty; the decoded GIF is set only after loading, in finishLoading.
        gifView.setImageDrawable(null);

        // The hint link is disabled and its visibility recorded; the flag also goes to the exit
        // runnable.
        setHintEnabled(false);
        final boolean enableHint = ViewUtils.isVisible(hintText);

        final ArrayList<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(zoomView, "animationProgress", 0f, 1f));
        animators.add(ObjectAnimator.ofFloat(gifView, "alpha", 0f, 1f));
        animators.add(ObjectAnimator.ofFloat(playControlsView, "alpha", 0f, 1f));
        animators.add(ObjectAnimator.ofFloat(buttonContainer, "alpha", 0f, 1f));

        if (enableHint) {
            final ObjectAnimator hintAnim = ObjectAnimator.ofFloat(hintText, "alpha", 1f, 0f);
            // The hint starts fading a third of the way through the zoom.
            hintAnim.setStartDelay(duration / 3);
            animators.add(hintAnim);
        }

        // Use animation set
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new OvershootInterpolator(1.25f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The tapped cell is hidden so only the zoom copy appears to move; animating
                // blocks taps, back and buttons until loading finishes.
                v.setVisibility(View.INVISIBLE);
                zoomView.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.VISIBLE);
                playControlsView.setVisibility(View.VISIBLE);
                gifView.setVisibility(View.VISIBLE);
                animating = true;
                ((StudioActivity) requireActivity()).hideToolbar();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onDestroyView sets the grid to null, and the animation can end after that.
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.INVISIBLE);
                }

                final View hintView = hintText;
                if (enableHint && hintView != null) {
                    hintView.setVisibility(View.GONE);
                }

                // doInBackground decodes the GIF from the content URI passed to execute, tied to
                // the view lifecycle.
                new BackgroundTask(getViewLifecycle()) {
                    @Override
                    protected void onPreExecute() {
                        hideLoadingProgress();
                    }

                    @Override
                    protected Object doInBackground(Object o) {
                        return loadGif((Uri) o);
                    }

                    protected Void loadGif(Uri gifUri) {
                        try {
                            GifDrawable drawable = new GifDrawable(requireActivity().getContentResolver(), gifUri);
                            // The field is assigned even when the view is already gone; the
                            // drawable is then recycled, so the isNullOrRecycled checks treat it
                            // as absent.
                            gifDrawable = drawable;
                            // The view may have been destroyed while decoding; its cleanup then
                            // missed this drawable.
                            if (gifView == null) {
                                drawable.recycle();
                            }
                        } catch (Exception e) {
                            // A decode failure leaves gifDrawable unchanged; finishLoading detects
                            // a null or recycled drawable.
                            AppUtils.logException(e);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        finishLoading((Void) o);
                    }

                    @Override
                    protected void onError(Throwable throwable) {
                        // Errors take the same path as success; finishLoading decides by the
                        // drawable's state.
                        finishLoading(null);
                    }

                    protected void finishLoading(Void aVoid) {
                        dismissLoadingDialog();

                        // No usable GIF: animating is cleared first, otherwise shouldLoad would
                        // return at once; shouldLoad then closes the viewer through pendingExit.
                        if (AppUtils.isNullOrRecycled(gifDrawable)) {
                            animating = false;
                            shouldLoad();
                            Toast.makeText(getActivity(), Strings.stringError, Toast.LENGTH_LONG).show();
                            return;
                        }

                        try {
                            frameCount = gifDrawable.getNumberOfFrames();

                            if (frameSeekBar != null) {
                                // The bar runs from 1 to the frame count and starts at 1.
                                frameSeekBar.setMax(frameCount);
                                frameSeekBar.setMin(1);
                                frameSeekBar.setProgress(1);
                            }

                            // The file's own loop count is kept and the drawable set to 0, which
                            // the library treats as endless, so frameListener stops after the
                            // counted loops itself.
                            loopCount = gifDrawable.getLoopCount();
                            gifDrawable.setLoopCount(0);
                            gifView.setImageDrawable(gifDrawable);

                            // Set initially paused
                            gifDrawable.setTransform(frameListener);
                            // With frameListener attached, the GIF is shown on frame 0 and paused.
                            gifDrawable.seekToFrame(0);
                            gifDrawable.pause();

                            // Hide this view
                            fadeOutZoomView();
                            // -1 marks that nothing has been drawn yet, for both animateControls
                            // and frameListener.
                            currentFrame = -1;
                            playButton.setVisibility(View.VISIBLE);
                            final Animation fadeToMax = new AlphaAnimation(0.0f, 1.0f);
                            fadeToMax.setDuration(150);
                            playButton.startAnimation(fadeToMax);

                            // Brings up the seek bar at frame 1, since playback starts paused.
                            animateControls(false);

                            // Any previous attacher is cleaned up before a new one wraps the GIF
                            // view for pinch zoom; its tap toggles playback.
                            if (zoomController != null) {
                                zoomController.cleanup();
                            }
                            zoomController = null;

                            zoomController = new PhotoViewAttacher(gifView);
                            zoomController.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                                @Override
                                public void onViewTap(View view, float x, float y) {
                                    if (!animating) {
                                        togglePlayback();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                        // Cleared even when the setup above threw, so input is not left blocked.
                        animating = false;
                    }
                }.execute(uri);

            }
        });

        // Built with from and to swapped relative to this opening; shouldLoad and
        // finishPlaybackExit run it to close the viewer.
        pendingExit = new ZoomOpenRunnable(this, finalWidth, startWidth, finalHeight,
                startHeight, xTo, xFrom, yTo, yFrom, enableHint,
                duration, v);
        animatorSet.start();
    }

    private void hideLoadingProgress() {
        // A loading dialog that is not showing is made non-cancelable.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setCancelable(false);
        }
    }

    private void showMenuDialog() {
        // Another tap on the hint link does nothing while the sheet is open.
        if (menuDialog != null && menuDialog.isShowing()) {
            return;
        }
        menuDialog = ActionSheetDialog2.show(requireActivity(), this::onActionClick);
    }

    private void pausePlayback() {
        if (AppUtils.isNullOrRecycled(gifDrawable)) {
            return;
        }

        // Only a running GIF is paused, so an already paused viewer does not replay the controls
        // animation.
        if (gifDrawable.isRunning()) {
            gifDrawable.pause();
            animateControls(false);
        }
    }

    private void togglePlayback() {
        if (AppUtils.isNullOrRecycled(gifDrawable)) {
            return;
        }

        if (gifDrawable.isRunning()) {
            gifDrawable.pause();
        } else {
            gifDrawable.start();
        }

        // Controls follow the state after toggling: seek bar hidden while playing, shown while
        // paused.
        animateControls(gifDrawable.isRunning());
    }

    private void fadeOutZoomView() {
        if (zoomView == null) {
            return;
        }

        final Animation fadeToMin = new AlphaAnimation(1.0f, 0.0f);
        fadeToMin.setDuration(200);
        fadeToMin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // zoomView can be nulled by onDestroyView before the fade ends.
                if (zoomView != null) {
                    zoomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        zoomView.startAnimation(fadeToMin);
    }

    private void resetSelectionState() {
        selectionActive = false;

        // The shadow, the count and the hint link are only touched while the activity is usable.
        if (AppUtils.isActivityValid(getActivity())) {
            ((StudioActivity) getActivity()).setTopShadow(recyclerView != null && recyclerView.canScrollVertically(-1));
            ((StudioActivity) getActivity()).setSelectedCount(0);
            setHintEnabled(true);
        }
    }

    private void setHintEnabled(boolean enabled) {
        try {
            // Only a visible hint is enabled or disabled; failures are logged.
            if (hintText != null && ViewUtils.isVisible(hintText)) {
                hintText.setEnabled(enabled);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private void onPlayClick(View view) {
        if (animating || !allowClick()) {
            return;
        }

        togglePlayback();
    }

    /**
     * Tears the viewer down after the closing zoom: views hidden and cleared, attacher and
     * drawable released, frame state, position and exit runnable reset. With pendingExit null, the
     * next back press leaves the page.
     */
    private void resetViewer() {
        if (zoomView != null) {
            zoomView.setVisibility(View.GONE);
            zoomView.setImageDrawable(null);
        }
        if (gifView != null) {
            gifView.setVisibility(View.GONE);
            AppUtils.clearImage(gifView);
        }

        if (buttonContainer != null) {
            buttonContainer.setVisibility(View.GONE);
        }

        if (zoomController != null) {
            zoomController.cleanup();
        }
        zoomController = null;

        if (!AppUtils.isNullOrRecycled(gifDrawable)) {
            gifDrawable.setTransform(null);
            gifDrawable.recycle();
        }

        gifDrawable = null;
        frameCount = 0;

        if (frameSeekBar != null) {
            frameSeekBar.setProgress(1);
        }

        pendingExit = null;
        animating = false;
        selectedPosition = -1;
        seekBarPanel.setVisibility(View.GONE);
    }

    private static void markLongPressHintShown(SharedPreferences prefs, View view) {
        prefs.edit().putBoolean("MAIN_LONG_PRESS", true).apply();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

    /**
     * Rebuilds the grid from the adapter's rows: the given items are removed, old headers (rows
     * with isLoaded set) stripped, and the rest regrouped with the current sortOrder. A non-null
     * list is the delete path and uses updateItems; null is a re-sort with a fresh layout
     * animation and a scroll to the top.
     */
    private void refreshGrid(ArrayList itemsToRemove) {
        // Works on a copy of the adapter's rows.
        final ArrayList mediaItems = new ArrayList<>(mediaAdapter.getAllItems());

        if (itemsToRemove != null) {
            for (final VideoItem item : (ArrayList<VideoItem>) itemsToRemove) {
                mediaItems.remove(item);
            }
        }

        // Walks backwards so removing by index does not skip the following row.
        for (int i = mediaItems.size() - 1; i >= 0; i--) {
            final VideoItem item = (VideoItem) mediaItems.get(i);
            if (item.isLoaded()) {
                mediaItems.remove(i);
            }
        }
        final ArrayList listItems = buildGroupedList(mediaItems);

        final boolean isEmpty = listItems.isEmpty();
        if (!isEmpty) {
            if (itemsToRemove != null) {
                mediaAdapter.updateItems(listItems);
            } else {
                recyclerView.stopScroll();
                final SortOrder sortOrder = this.sortOrder;
                final boolean addHeader = sortOrder == SortOrder.NAME_ASC || sortOrder == SortOrder.NAME_DSC;

                // The second argument is false for the name sorts and true for the time sorts.
                mediaAdapter.setItems(listItems, !addHeader);
                recyclerView.scheduleLayoutAnimation();
                recyclerView.scrollToPosition(0);
            }
        }

        // An empty result shows the empty view; the adapter keeps its old rows in that case.
        emptyView.setVisibility(listItems.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(listItems.isEmpty() ? View.GONE : View.VISIBLE);

        AppUtils.log("TAG", "update grid");
    }

    /**
     * Turns flat media rows into the grid list with header rows: by day for the time sorts, by
     * parent folder for the name sorts. Headers are VideoItems with isLoaded set, each header's
     * selected index is its own position in the result, and its play count is the number of rows
     * under it.
     */
    private ArrayList buildGroupedList(ArrayList mediaItems) {
        final ArrayList listItems = new ArrayList<>();
        // Counts media rows only, before any header is added.
        listSize = mediaItems.size();

        if (!mediaItems.isEmpty()) {
            // TIME_ASC sorts by the items' natural order (null comparator); TIME_DSC uses the date
            // comparator.
            if (sortOrder == SortOrder.TIME_ASC || sortOrder == SortOrder.TIME_DSC) {
                // SORT BY DATE
                mediaItems.sort(sortOrder == SortOrder.TIME_DSC
                        ? MediaSorter.getDateComparator() : null);

                // The first header takes the first item's date, so the first item never opens a
                // new group.
                VideoItem header = new VideoItem("", null,
                        ((VideoItem) mediaItems.get(0)).getDateAdded(),
                        System.currentTimeMillis(), 0, false);
                header.setLoaded(true);
                listItems.add(header);
                header.setSelectedIndex(0);

                long lastKey = AppUtils.getDateKey(header.getDateAdded());

                // Example: days D1, D1, D2 give [header D1, a, b, header D2, c], with counts 2 and
                // 1 and header indexes 0 and 3. A group's subtitle is written when the next group
                // starts, and for the last group after the loop.
                for (final Iterator it = mediaItems.iterator(); it.hasNext(); ) {
                    final VideoItem item = (VideoItem) it.next();
                    long key = AppUtils.getDateKey(item.getDateAdded());
                    if (key != lastKey) {
                        header.setSubtitle(AppUtils.formatGroupTitle(header.getFormattedDate(),
                                header.getPlayCount()));

                        header = new VideoItem("", null, item.getDateAdded(),
                                System.currentTimeMillis(), 0, false);
                        header.setLoaded(true);
                        listItems.add(header);
                        header.setSelectedIndex(listItems.size() - 1);

                        lastKey = AppUtils.getDateKey(header.getDateAdded());
                    }
                    listItems.add(item);
                    header.incrementPlayCount();
                }
                header.setSubtitle(AppUtils.formatGroupTitle(header.getFormattedDate(),
                        header.getPlayCount()));
            } else {
                // SORT BY NAME AND TIME
                mediaItems.sort((a, b) -> compareByPath((VideoItem) a, (VideoItem) b));

                // Items are first sorted by full path, ignoring case.
                final ArrayList albums = new ArrayList<>();
                String lastFolder = "";

                ArrayList images = null;
                for (final VideoItem item : (ArrayList<VideoItem>) mediaItems) {
                    final File parentFile = new File(item.getTitle()).getParentFile();
                    // A new album starts whenever an item's parent folder differs from the
                    // previous item's; an item without a parent joins the current album, or is
                    // skipped when no album exists yet.
                    if (parentFile != null && !parentFile.getAbsolutePath().equals(lastFolder)) {
                        lastFolder = parentFile.getAbsolutePath();
                        images = new ArrayList<>();
                        albums.add(new Album(parentFile.getName(), item.getTitle(), images));
                    }
                    if (images != null) {
                        images.add(item);
                    }
                }

                // Albums are ordered by folder name and their items by file name, both reversed
                // for NAME_DSC.
                albums.sort((a, b) -> compareFolders((Album) a, (Album) b));
                for (final Album album : (ArrayList<Album>) albums) {
                    album.getImages()
                            .sort((a, b) -> compareByName((VideoItem) a, (VideoItem) b));

                    // The header carries the album's first image path and the highlight flag for
                    // that path.
                    VideoItem header = new VideoItem(album.getFirstImagePath(), null,
                            System.currentTimeMillis(), System.currentTimeMillis(), 0,
                            AppUtils.isHighlightedPath(album.getFirstImagePath()));
                    header.setLoaded(true);
                    listItems.add(header);
                    header.setSelectedIndex(listItems.size() - 1);

                    for (final VideoItem item : (List<VideoItem>) album.getImages()) {
                        // Media rows also store their header's position.
                        item.setSelectedIndex(header.getSelectedIndex());
                        listItems.add(item);
                        header.incrementPlayCount();
                    }
                    header.setSubtitle(AppUtils.formatGroupTitle(album.getName(), header.getPlayCount()));
                }
            }
        }

        return listItems;
    }

    private static int compareByPath(VideoItem a, VideoItem b) {
        try {
            // Any exception during the comparison counts the pair as equal.
            return a.getTitle().compareToIgnoreCase(b.getTitle());
        } catch (Exception e) {
            return 0;
        }

    }

    private int compareByName(VideoItem a, VideoItem b) {
        final File fileA = new File(a.getTitle());
        final File fileB = new File(b.getTitle());

        // Compares file names only; NAME_DSC swaps the operands.
        if (sortOrder == SortOrder.NAME_ASC) {
            return fileA.getName().compareToIgnoreCase(fileB.getName());
        }
        return fileB.getName().compareToIgnoreCase(fileA.getName());
    }

    private int compareFolders(Album a, Album b) {
        // Folder names follow the same rule: NAME_DSC swaps the operands.
        if (sortOrder == SortOrder.NAME_ASC) {
            return a.getName().compareToIgnoreCase(b.getName());
        }
        return b.getName().compareToIgnoreCase(a.getName());
    }

    /**
     * Deletes every URI in selectedItems through AppUtils.deleteMedia, then removes those rows
     * from the grid. It is started only below API 30, either directly after confirmation or after
     * the user approves access.
     */
    private class DeleteTask extends BackgroundTask {
        private ActionBarController progressDialog;
        private long startTime = 0;

        public DeleteTask(androidx.lifecycle.Lifecycle lifecycleOwner) {
            super(lifecycleOwner);
        }

        @Override
        protected void onPreExecute() {
            // A separate loading dialog shows progress for the whole delete; the selection state
            // is reset at once.
            progressDialog = AppDialogs.createLoadingDialog(getActivity(), true);
            progressDialog.setTitle(getString(Strings.stringProcessing));
            progressDialog.setCancelable(false);

            startTime = System.currentTimeMillis();
            resetSelectionState();
        }

        @Override
        protected Object doInBackground(Object o) {
            return deleteItems((Void) o);
        }

        protected Void deleteItems(Void aVoid) {
            // Reads selectedItems while it runs; the list is cleared only after refreshGrid in
            // finishDelete.
            for (final VideoItem imageItem : (ArrayList<VideoItem>) selectedItems) {
                AppUtils.deleteMedia(getActivity(), imageItem.getUri());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            finishDelete((Void) o);
        }

        @Override
        protected void onError(Throwable throwable) {
            if (progressDialog != null) {
                progressDialog.hide();
            }
            // On failure the selection is dropped without touching the grid.
            selectedItems.clear();
            Toast.makeText(getActivity(), Strings.stringError, Toast.LENGTH_LONG).show();
        }

        /** The selected rows leave the grid and the selection is emptied. */
        protected void finishDelete(Void aVoid) {
            // Remove recently deleted files from shown items and lists
            refreshGrid(selectedItems);
            selectedItems.clear();

            final Runnable finishAction = this::showDeletedToast;

            // Keeps the progress up for at least 200 ms. Example: a 50 ms delete shows the toast
            // after another 150 ms.
            final long duration = System.currentTimeMillis() - startTime;
            if (duration < 200L) {
                new Handler().postDelayed(finishAction, 200L - duration);
            } else {
                finishAction.run();
            }
        }

        private void showDeletedToast() {
            if (progressDialog != null) {
                progressDialog.hide();
            }
            Toast.makeText(getActivity(), Strings.stringDeleted, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the closing zoom and schedules the deletion; it does nothing during an animation or
     * when no viewer is open with a usable GIF.
     */
    private void finishPlaybackExit() {
        if (animating) {
            return;
        }

        if (pendingExit != null && ViewUtils.isNotGone(gifView) && !AppUtils.isNullOrRecycled(gifDrawable)) {
            gifDrawable.seekToFrame(0);
            gifDrawable.stop();

            pendingExit.run();

            // Deletion starts 460 ms after the closing zoom begins.
            new Handler(Looper.getMainLooper()).postDelayed(this::deleteSelectedFiles, 460L);
        }
    }

    private void deleteSelectedFiles() {
        try {
            // API 30 and later hand the list to the system delete request; older versions delete
            // only the first selected URI directly, which is the single viewed item set by
            // deleteItem.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requestDelete(selectedItems);
            } else {
                try {
                    final Uri uri = ((VideoItem) selectedItems.get(0)).getUri();
                    final int deletedRows = requireActivity().getContentResolver().delete(uri, null, null);
                    // Zero deleted rows counts as failure and drops the selection.
                    if (deletedRows > 0) {
                        Toast.makeText(getActivity(), Strings.stringDeleted, Toast.LENGTH_LONG).show();
                        finishDeleteSelection();
                    } else {
                        Toast.makeText(getActivity(), Strings.stringError, Toast.LENGTH_LONG).show();
                        selectedItems.clear();
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                    // When the platform needs the user's consent, its action is started with code
                    // 4121; onActivityResult then runs DeleteTask once approved.
                    if (e instanceof RecoverableSecurityException) {
                        final RecoverableSecurityException rse = (RecoverableSecurityException) e;
                        final IntentSender intentSender = rse.getUserAction()
                                .getActionIntent()
                                .getIntentSender();
                        requireActivity().startIntentSenderForResult(intentSender, 4121, null, 0, 0, 0, null);
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            Toast.makeText(getActivity(), Strings.stringError, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Draw hook on the GIF: counts frames to keep currentFrame current and enforces the file's
     * loop count, since the drawable itself loops endlessly.
     */
    private final Transform frameListener = new Transform() {
        @Override
        public void onDraw(Canvas canvas, Paint paint, Bitmap bitmap) {
            // Increment current frame
            currentFrame++;

            // Reset frame and increment loop count if loop is complete
            if (currentFrame >= frameCount) {
                // Example: 10 frames and loopCount 2: draws 1 to 10 give indexes 0 to 9, draw 11
                // wraps (1 loop), and draw 21 wraps again, reaching 2 and pausing on frame 0.
                completedLoops++;
                currentFrame = 0;
            }

            // Draw the frame if the bitmap is usable
            if (AppUtils.isValidBitmap(bitmap)) {
                canvas.drawBitmap(bitmap, imageMatrix, paint);
            }

            // If the loop count is set and has been reached, pause the animation
            if (loopCount <= 0 || completedLoops < loopCount || currentFrame != 0) {
                // No limit (0 or less), too few loops, or not at the wrap frame: keep playing.
                return;
            }
            
            // The counter is reset so the next play runs the full count again; pausePlayback also
            // shows the seek bar.
            completedLoops = 0;
            pausePlayback();
            gifDrawable.seekToFrame(0);
        }

        @Override
        public void onBoundsChange(Rect bounds) {

        }
    };
}
