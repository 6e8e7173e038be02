/*
 * Shows the frames of one GIF as a selectable grid and exports the chosen frames as separate image
 * files. LoadFramesTask decodes every frame in the background and saves a scaled cache copy for
 * each. It fills allItems, which is then sorted and handed to the adapter. Tapping a cell starts a
 * zoom animation into a full preview through the listener classes, and pendingAction holds the
 * reverse animation until the preview closes. The select-all checkbox and the adapter callbacks
 * keep selectedItems and the checkbox label in step. Export asks for a format, and then
 * ExportFramesTask decodes the GIF again and writes only the selected frame positions to the
 * pictures folder.
 */
package com.media.zatashima.studio;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ImagePreviewFragment;

import com.bumptech.glide.Glide;
import com.media.zatashima.studio.controller.AppDialogs;
import com.media.zatashima.studio.decoder.GifDecoder;
import com.media.zatashima.studio.view.MaxHeightFrameLayout;
import com.media.zatashima.studio.view.ZoomInView;

import gallery.model.SortableItem;

import app.filters.AppUtils;
import app.filters.BackgroundTask;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import app.ui.ActionBarController;
import app.ui.LayoutMode;

import app.resources.Attributes;
import app.resources.Dimens;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.values.Integers;
import app.resources.Layouts;
import app.resources.Strings;

import ads.AdDisplayHelper;
import ads.AdUtils;
import ads.BannerAds;

import adapters.PatternAdapter;

import uk.co.senab.photoview.PhotoViewAttacher;

import gif.frame.GifFrameIterator;

import pl.droidsonroids.gif.GifDrawable;

public class ExportImageActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Always a subset of allItems. The select-all box is checked exactly when the two lists have
     * the same size and are not empty.
     */
    private final List selectedItems = new ArrayList<>();
    /**
     * Holds every decoded frame and is sorted in the items' natural order once loading finishes.
     * The frame position stored in each item is what export and the full preview match against.
     */
    private final List allItems = new ArrayList<>();

    /**
     * Kept so that onDestroy can cancel it while it is still running.
     */
    private ExportImageActivity.LoadFramesTask loadTask;
    private ActionBarController progressDialog;

    private int screenWidth;
    private int screenHeight;
    /**
     * The frame total reported by the GIF. It is the denominator for load progress and the total
     * shown in the checkbox counter.
     */
    private int frameCount;

    private Uri imageUri;
    /**
     * The pattern that the next layout click applies. After each click the layout button shows the
     * icon of the mode that will come next.
     */
    private LayoutMode layoutMode = LayoutMode.COLUMN_EVEN;
    private AppCompatCheckBox selectAllCheckBox;
    private RecyclerView recyclerView;

    private ImageButton layoutButton;
    private ImageButton selectButton;
    private PatternAdapter adapter;
    private View listContainer;

    private View previewContainer;
    private ZoomInView zoomView;
    private ImageView imageView;
    private View fullImageLayer;
    /**
     * The item whose preview was opened last; refreshItem passes it to the adapter.
     */
    private SortableItem lastClickedItem;
    private PhotoViewAttacher photoAttacher;
    private Bitmap currentBitmap;
    /**
     * Set when a preview starts opening and holds that preview's reverse animation. The close
     * listener clears it when that animation ends, so a non-null value means a preview is open or
     * still moving.
     */
    private Runnable pendingAction;
    /**
     * A one-shot action that is run and cleared when the close animation ends.
     */
    private Runnable afterAnimationAction;
    /**
     * Both flags make handleBack ignore back presses. isAnimating covers the open and close
     * animations, and isLoading covers the gap until the full frame is loaded.
     */
    private boolean isAnimating = false;
    private boolean isLoading = false;

    // Accessors used by the animation listeners and the preview task declared in their own files
    static View getFullImageLayer(ExportImageActivity activity) {
        return activity.fullImageLayer;
    }

    static PhotoViewAttacher getPhotoAttacher(ExportImageActivity activity) {
        return activity.photoAttacher;
    }

    static void setPhotoAttacher(ExportImageActivity activity, PhotoViewAttacher photoAttacher) {
        activity.photoAttacher = photoAttacher;
    }

    static int getScreenWidth(ExportImageActivity activity) {
        return activity.screenWidth;
    }

    static int getScreenHeight(ExportImageActivity activity) {
        return activity.screenHeight;
    }

    static Uri getImageUri(ExportImageActivity activity) {
        return activity.imageUri;
    }

    static ImageView getImageView(ExportImageActivity activity) {
        return activity.imageView;
    }

    static ZoomInView getZoomView(ExportImageActivity activity) {
        return activity.zoomView;
    }

    static View getListContainer(ExportImageActivity activity) {
        return activity.listContainer;
    }

    static RecyclerView getRecyclerView(ExportImageActivity activity) {
        return activity.recyclerView;
    }

    static Runnable getPendingAction(ExportImageActivity activity) {
        return activity.pendingAction;
    }

    static void setPendingAction(ExportImageActivity activity, Runnable runnable) {
        activity.pendingAction = runnable;
    }

    static Bitmap getCurrentBitmap(ExportImageActivity activity) {
        return activity.currentBitmap;
    }

    static void setCurrentBitmap(ExportImageActivity activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }

    static void setAnimating(ExportImageActivity activity, boolean animating) {
        activity.isAnimating = animating;
    }

    static void setLoading(ExportImageActivity activity, boolean loading) {
        activity.isLoading = loading;
    }

    /**
     * Called by the close listener once the shrinking animation has ended.
     */
    static void onZoomOutEnd(ExportImageActivity activity, View view, SortableItem item) {
        activity.onZoomOutEndAction(view, item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.exportImage);

        registerBackHandler(this::handleBack);

        // One loading dialog is created here and reused by the frame load task and the export
        // task.
        progressDialog = AppDialogs.createLoadingDialog(this, true);

        // Views are bound before listeners are attached, because setupListeners uses
        // selectAllCheckBox.
        setupViews();
        setupListeners();

        // The screen size sets the pixel budget for the full preview bitmap.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Runs last, so the dialog, views and screen size are all ready when the load task starts.
        loadInitialImage();
    }

    private void setupViews() {
        findViewById(IdResources.backButton).setOnClickListener(this::onBackClicked);
        findViewById(IdResources.clearButton).setOnClickListener(this::onClearClicked);

        previewContainer = findViewById(IdResources.previewContainer);
        zoomView = findViewById(IdResources.zoomView);
        imageView = findViewById(IdResources.imageView);
        fullImageLayer = findViewById(IdResources.fullImageLayer);

        layoutButton = findViewById(IdResources.layoutButton);
        layoutButton.setOnClickListener(this::onLayoutClicked);

        selectAllCheckBox = findViewById(IdResources.selectAllCheckBox);
        // Stays disabled until refreshList has put the loaded frames into the grid.
        selectAllCheckBox.setEnabled(false);
        selectAllCheckBox.setChecked(false);

        selectButton = findViewById(IdResources.selectButton);
        selectButton.setOnClickListener(this::onExportClicked);

        AppUtils.styleCheckBox(selectAllCheckBox);

        recyclerView = findViewById(IdResources.recyclerView);
        int spanCount = getResources().getInteger(Integers.gridSpanCount);

        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.setLayoutAnimation(
                AnimationUtils.loadLayoutAnimation(this, Attributes.gridLayoutAnimation));
        AppUtils.setItemAnimationDuration(recyclerView, 350);

        // The adapter works on the shared selectedItems list. A selection change refreshes the
        // checkbox, and an info request on a cell opens that cell's preview.
        adapter = new PatternAdapter(this, selectedItems, spanCount,
                new PatternAdapter.SelectionListener() {
                    @Override
                    public void onSelectionChanged() {
                        updateSelectAll();
                    }

                    @Override
                    public void onItemInfoRequested(View view, SortableItem item) {
                        selectItem(view, item);
                    }
                });

        listContainer = findViewById(IdResources.listContainer);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if (!AppUtils.isActivityValid(ExportImageActivity.this)) {
                    return;
                }
                // Passes whether the grid has been scrolled away from its top. The guard above
                // keeps this from touching views once the activity is no longer valid.
                styleView(listContainer, rv.canScrollVertically(-1));
            }
        });

        initViews();
    }

    private void initViews() {
        lifecycleCallbacks.initBanner(this);
        runWhenReady(this::showBanner);
    }

    private void showBanner() {
        showBanner(AppUtils.showAds);
    }

    private void onBackClicked(View v) {
        handleBack();
    }

    private void onClearClicked(View v) {
        clearSelection();
    }

    private void onLayoutClicked(View v) {
        if (!allowClick()) {
            return;
        }
        if (adapter != null) {
            // The current mode is applied before the mode advances. For example, the first click
            // applies COLUMN_EVEN and the icon switches to COLUMN_ODD.
            adapter.applyPattern(layoutMode);
            updateLayoutMode(false);
        }
    }

    private void refreshItem() {
        if (adapter != null) {
            adapter.selectItem(lastClickedItem);
        }
    }

    /**
     * With a preview open, this closes it and, after the shrinking animation, passes the last
     * tapped item to adapter.selectItem. With no preview open it does nothing.
     */
    private void onExportClicked(View v) {
        if (!allowClick()) {
            return;
        }
        if (pendingAction != null) {
            // Set before pendingAction runs, so the close listener's end hook finds it waiting.
            afterAnimationAction = this::refreshItem;
            pendingAction.run();
        }
    }

    private void startExport(int format) {
        // The task reads selectedItems itself, so only the URI and the format are passed in.
        new ExportFramesTask(getComponentLifecycle(), imageUri, format).execute(null);
    }

    private void onFormatClicked(View v) {
        if (!allowClick()) {
            return;
        }
        // There is nothing to export without a selection.
        if (selectedItems.isEmpty()) {
            return;
        }
        AppDialogs.showFormatDialog(this, format -> startExport(format));
    }

    /**
     * Plays the preview back into its grid cell. pendingAction calls it with the values from
     * showPreview swapped, so the zoom view shrinks from the centred image rectangle to the cell
     * while the full image fades out.
     */
    private void animateZoomIn(
            int startW,
            int endW,
            int startH,
            int endH,
            int startX,
            int endX,
            int startY,
            int endY,
            long duration,
            View animatedView,
            SortableItem item) {

        isAnimating = true;

        // A pinch-zoomed image is returned to scale 1 before the zoom view takes over.
        if (photoAttacher != null) {
            photoAttacher.setScale(1.0f);
        }

        zoomView.setWidthRange(startW, endW);
        zoomView.setHeightRange(startH, endH);
        zoomView.setXRange(startX, endX);
        zoomView.setYRange(startY, endY);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(
                ObjectAnimator.ofFloat(zoomView, "animationProgress", 0, 1.0f),
                ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.0f)
        );

        animSet.setDuration(duration);
        animSet.setInterpolator(new OvershootInterpolator(1.15f));

        // The close listener restores the grid when the animation starts and frees the preview's
        // bitmap and attacher when it ends.
        animSet.addListener(new ExportImageActivity$CloseAnimationListener(this, animatedView, item));

        animSet.start();
    }

    /**
     * Back presses are ignored during animation or loading. Otherwise an open preview is closed
     * first, then a full selection is unchecked, and only after that does the activity finish.
     */
    private void handleBack() {
        if (isAnimating || isLoading) {
            return;
        }

        if (pendingAction != null) {
            // Posted to the main looper, so the close animation starts on a later message rather
            // than inside this callback.
            new Handler(Looper.getMainLooper()).post(pendingAction);
        } else if (selectAllCheckBox.isChecked()) {
            // Unchecking fires onCheckedChanged, which deselects every item.
            selectAllCheckBox.setChecked(false);
        } else {
            finish();
        }
    }

    /**
     * Acts only when the select button has set an after-animation action. For a selected item the
     * cell's check mark is hidden first. The finally block still runs and clears the action if
     * that lookup throws, so the action never runs twice.
     */
    private void onZoomOutEndAction(View view, SortableItem item) {
        if (afterAnimationAction != null) {
            try {
                if (item != null && item.isSelected()) {
                    if (view != null) {
                        view.findViewById(IdResources.checkMark).setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            } finally {
                afterAnimationAction.run();
                afterAnimationAction = null;
            }
        }
    }

    private void showBanner(boolean bannerEnabled) {
        BannerAds.loadBannerFor(
                this,
                (MaxHeightFrameLayout) findViewById(IdResources.bannerContainer),
                2,
                false,
                bannerEnabled);
        AdDisplayHelper.preloadInterstitial(this);
    }

    private void updateSelectAll() {
        if (selectAllCheckBox == null) {
            return;
        }

        // The listener is detached around setChecked so that this sync does not fire
        // onCheckedChanged, which would select or clear every item. For example, 5 of 5 selected
        // checks the box, while 4 of 5 leaves it unchecked.
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(
                !allItems.isEmpty() && selectedItems.size() == allItems.size());
        selectAllCheckBox.setOnCheckedChangeListener(this);

        selectAllCheckBox.setText(
                AppUtils.formatCounter(selectedItems.size(), frameCount));
    }

    /**
     * The mode advances through COLUMN_EVEN, COLUMN_ODD, ROW_EVEN, ROW_ODD, CROSS_EVEN, CROSS_ODD
     * and NONE. NONE, or any other value, falls to the default and wraps back to COLUMN_EVEN. When
     * reset is true the mode jumps straight to COLUMN_EVEN.
     */
    private void updateLayoutMode(boolean reset) {
        if (reset) {
            layoutMode = LayoutMode.COLUMN_EVEN;
        } else {
            switch (layoutMode) {
                case COLUMN_EVEN:
                    layoutMode = LayoutMode.COLUMN_ODD;
                    break;
                case COLUMN_ODD:
                    layoutMode = LayoutMode.ROW_EVEN;
                    break;
                case ROW_EVEN:
                    layoutMode = LayoutMode.ROW_ODD;
                    break;
                case ROW_ODD:
                    layoutMode = LayoutMode.CROSS_EVEN;
                    break;
                case CROSS_EVEN:
                    layoutMode = LayoutMode.CROSS_ODD;
                    break;
                case CROSS_ODD:
                    layoutMode = LayoutMode.NONE;
                    break;
                default:
                    layoutMode = LayoutMode.COLUMN_EVEN;
                    break;
            }
        }

        layoutButton.setImageResource(layoutMode.getIcon());
    }

    /**
     * Takes the zoom view's start rectangle from the tapped cell and its end rectangle from the
     * image fitted and centred in the preview container. It then animates between them while
     * fading the list out, and stores the reverse animation in pendingAction.
     */
    private void showPreview(View clickedCell, SortableItem item) {
        ImageView clickedImage = clickedCell.findViewById(IdResources.cellImage);
        Drawable drawable = clickedImage.getDrawable();

        zoomView.setImageDrawable(drawable);

        Rect startRect = new Rect();
        Rect finalRect = new Rect();
        Point globalOffset = new Point();

        clickedCell.getGlobalVisibleRect(startRect);
        previewContainer.getGlobalVisibleRect(finalRect, globalOffset);

        // Both rectangles are shifted by the container's screen offset, so all coordinates are
        // relative to the preview container.
        startRect.offset(-globalOffset.x, -globalOffset.y);
        finalRect.offset(-globalOffset.x, -globalOffset.y);

        // The visible rectangle of a partly clipped cell is not square. When width and height
        // differ by more than 2 pixels, the height grows by that difference: upward when the top
        // is at or above the header height, downward otherwise. For example, a rectangle 300 wide
        // and 200 high becomes 300 by 300.
        int deltaHeight = Math.abs(startRect.width() - startRect.height());

        if (deltaHeight > 2) {
            int topBar = getResources().getDimensionPixelSize(Dimens.headerHeight);
            if (startRect.top <= topBar) {
                startRect.top -= deltaHeight;
            } else {
                startRect.bottom += deltaHeight;
            }
        }

        int startX = startRect.left;
        int startY = startRect.top;
        int startW = startRect.width();
        int startH = startRect.height();

        int endW_container = finalRect.width();
        int endH_container = finalRect.height();

        // The image is fitted by aspect ratio. It fills the container's height when the container
        // is relatively wider than the image, and its width otherwise. For example, a 1080 by 1600
        // container and a 500 by 400 image (aspect 1.25) give 1080 by 864.
        float imageAspect = (float) drawable.getBounds().width() / drawable.getBounds().height();

        int endW;
        int endH;

        float containerAspect = (float) endW_container / endH_container;
        if (containerAspect > imageAspect) {
            endH = endH_container;
            endW = (int) (endH * imageAspect + 0.5f);
        } else {
            endW = endW_container;
            endH = (int) (endW / imageAspect + 0.5f);
        }

        PointF imageCenter = new PointF(endW_container / 2.0f, endH_container / 2.0f);
        PointF cellCenter = new PointF(startX + startW / 2.0f, startY + startH / 2.0f);

        // AppUtils derives the duration from the container centre, the cell centre and the value
        // 400.
        long duration = AppUtils.computeAnimationDuration(
                imageCenter, cellCenter, 400);

        // These values centre the fitted image. In the example above, endX is 0 and endY is (1600
        // - 864) / 2 = 368.
        int endX = (endW_container - endW) / 2;
        int endY = (endH_container - endH) / 2;

        zoomView.setWidthRange(startW, endW);
        zoomView.setHeightRange(startH, endH);
        zoomView.setXRange(startX, endX);
        zoomView.setYRange(startY, endY);

        // The image view is cleared so that it fades in empty until LoadFullImageTask supplies the
        // full bitmap.
        AppUtils.clearImage(imageView);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(
                ObjectAnimator.ofFloat(zoomView, "animationProgress", 0, 1.0f),
                ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(listContainer, "alpha", 1.0f, 0.0f)
        );

        animSet.setDuration(duration);
        animSet.setInterpolator(new OvershootInterpolator(1.25f));
        animSet.addListener(new ExportImageActivity$PreviewAnimationListener(this, clickedCell, item));

        // Runs the reverse animation back into the grid cell
        pendingAction = () -> animateZoomIn(
                endW,
                startW,
                endH,
                startH,
                endX,
                startX,
                endY,
                startY,
                duration,
                clickedCell,
                item);

        animSet.start();
    }

    /**
     * Only the first URI of the "selected_list" extra is used. A missing or empty URI closes the
     * activity with an error toast instead of loading.
     */
    private void loadInitialImage() {
        if (getIntent() != null) {
            ArrayList list =
                    getIntent().getParcelableArrayListExtra("selected_list");
            imageUri = AppUtils.isValidIndex(0, list) ? (Uri) list.get(0) : null;
        }

        if (imageUri == null || TextUtils.isEmpty(imageUri.toString())) {
            finish();
            Toast.makeText(this, Strings.loadError, Toast.LENGTH_LONG).show();
        } else {
            progressDialog.show(false);
            loadTask = new ExportImageActivity.LoadFramesTask(getComponentLifecycle());
            loadTask.execute(imageUri);
        }
    }

    /**
     * Used when loading has produced no frames at all.
     */
    private void exitWithError() {
        Toast.makeText(this, Strings.loadError, Toast.LENGTH_LONG).show();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();
    }

    /**
     * The select button's icon is set to show whether the tapped item is already selected before
     * the preview opens. Any failure while opening is logged and reported with a toast.
     */
    private void selectItem(View view, SortableItem item) {
        try {
            lastClickedItem = item;
            selectButton.setImageResource(
                    item.isSelected()
                            ? Drawables.checkedIcon
                            : Drawables.uncheckedIcon);

            showPreview(view, item);

        } catch (Exception ex) {
            AppUtils.logException(ex);
            Toast.makeText(this, Strings.loadError, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns early when nothing is selected. Otherwise it empties selectedItems, refreshes the
     * checkbox, asks the adapter to clear its marks and resets the layout pattern to COLUMN_EVEN.
     */
    private void clearSelection() {
        try {
            if (selectedItems.isEmpty()) {
                return;
            }

            selectedItems.clear();
            updateSelectAll();

            if (adapter != null) {
                adapter.clearSelection();
            }

            updateLayoutMode(true);

        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops decoding if the activity is destroyed partway through a load.
        if (loadTask != null && loadTask.isRunning()) {
            loadTask.cancel();
        }

        Glide.get(this).clearMemory();

        // Detaching the scroll listeners and the adapter drops the grid's references to this
        // activity's callbacks.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.setAdapter(null);
        }

        zoomView = null;

        AppUtils.releaseResources();
    }

    @Override
    protected void onAppForeground() {
        super.onAppForeground();
        showBanner(AppUtils.showAds);
    }

    @Override
    public void finish() {
        super.finish();
        AppUtils.overrideExitTransition(
                this,
                Attributes.closeTransition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            updateSelectAll();
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    public void setupListeners() {
        selectAllCheckBox.setOnCheckedChangeListener(this);
        findViewById(IdResources.exportButton).setOnClickListener(this::onFormatClicked);
    }

    public void showInterstitial(final Runnable runnable) {
        AdDisplayHelper.showInterstitial(
                this,
                true,
                false,
                runnable);
    }

    /**
     * Checking the box selects every item and rebuilds selectedItems from allItems; unchecking
     * deselects them all. Both cases refresh every row with the check payload instead of a full
     * rebind, and the label then shows the selected count over frameCount.
     */
    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        if (isChecked) {
            selectedItems.clear();

            for (Object selectedItem : allItems) {
                SortableItem item = (SortableItem) selectedItem;
                item.setSelected(true);
                selectedItems.add(item);
            }

            adapter.notifyItemRangeChanged(0, allItems.size(),
                    "UPDATE_CHECK_PAYLOAD");
        } else {
            selectedItems.clear();

            for (Object selectedItem : allItems) {
                SortableItem item = (SortableItem) selectedItem;
                item.setSelected(false);
            }

            adapter.notifyItemRangeChanged(0, allItems.size(),
                    "UPDATE_CHECK_PAYLOAD");
        }

        selectAllCheckBox.setText(
                AppUtils.formatCounter(selectedItems.size(), frameCount));
    }

    /**
     * Decodes every GIF frame off the main thread, stores a scaled cache copy of each and fills
     * allItems. Progress goes to the shared dialog, and the grid is refreshed no sooner than 450
     * ms after the task started.
     */
    private class LoadFramesTask extends BackgroundTask {

        private long startTime;
        private String progressSuffix;

        public LoadFramesTask(Lifecycle owner) {
            super(owner);
        }

        /**
         * Runs on the main thread once loading is done. It sorts the items, closes the dialog,
         * hands the items to the adapter, plays the layout animation and enables the checkbox.
         */
        private void refreshList() {
            Collections.sort(allItems);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (adapter != null && recyclerView != null) {
                adapter.setItems(allItems);
                recyclerView.scheduleLayoutAnimation();

                selectAllCheckBox.setText(
                        AppUtils.formatCounter(selectedItems.size(), frameCount));
                selectAllCheckBox.setEnabled(true);
            }
        }

        private void showProgressText(Integer progress) {
            if (progressDialog != null && progressDialog.isShowing()) {
                // A non-negative integer matches the digit pattern, so 42 is shown as "42% "
                // followed by the label text.
                progressDialog.setMessage(
                        progress + (progress.toString().trim().matches("[0-9]+")
                                ? ("% " + progressSuffix) : ""));
            }
        }

        @Override
        protected Object doInBackground(Object param) {
            return decodeFrames((Uri) param);
        }

        @Override
        protected void onError(Throwable throwable) {
            onResult(null);
        }

        @Override
        protected void onPostExecute(Object param) {
            onResult((Void) param);
        }

        @Override
        protected void onPreExecute() {
            startTime = System.currentTimeMillis();
            progressSuffix = getString(Strings.progressLabel);
            showProgressText(0);
        }

        @Override
        protected void onProgressUpdate(Object progress) {
            updateProgress((Integer) progress);
        }

        /**
         * The return value is always null; the useful result is the set of frames added to
         * allItems.
         */
        protected Void decodeFrames(Uri uri) {
            AppUtils.releaseResources();

            try {
                // The GifDrawable is opened only to read the frame count and is recycled right
                // after.
                GifDrawable gifDrawable =
                        new GifDrawable(getContentResolver(), uri);

                GifDecoder gifDecoder = new GifDecoder();
                ParcelFileDescriptor pfd =
                        getContentResolver().openFileDescriptor(uri, "r");
                Objects.requireNonNull(pfd);

                GifFrameIterator itr =
                        gifDecoder.open("", pfd.detachFd());
                // detachFd has handed the descriptor to the decoder, so closing pfd here does not
                // close the file the iterator reads.
                pfd.close();

                frameCount = gifDrawable.getNumberOfFrames();

                gifDrawable.recycle();
                Paint paint = AppUtils.createPaint();

                int index = 0;

                while (itr.hasNext()) {
                    Bitmap frameBmp = itr.nextImage().getBitmap();

                    if (!AppUtils.isValidBitmap(frameBmp)) {
                        AppUtils.recycleBitmap(frameBmp);
                    } else {
                        int bitmapWidth = frameBmp.getWidth();
                        int bitmapHeight = frameBmp.getHeight();

                        // The pixel budget is 0.75 times maxImageSize squared. A factor of exactly
                        // 1 keeps the frame's own size.
                        float imageScaleFactor =
                                AppUtils.calculateScale(
                                        frameBmp.getWidth(),
                                        frameBmp.getHeight(),
                                        (int) (AppUtils.maxImageSize
                                                * AppUtils.maxImageSize
                                                * 0.75f));

                        if (Float.compare(imageScaleFactor, 1f) != 0) {
                            bitmapWidth =
                                    (int) (frameBmp.getWidth() * imageScaleFactor + 0.5f);
                            bitmapHeight =
                                    (int) (frameBmp.getHeight() * imageScaleFactor + 0.5f);
                        }

                        Matrix matrix = new Matrix();
                        matrix.postScale(
                                imageScaleFactor,
                                imageScaleFactor,
                                0.5f,
                                0.5f);

                        // RGB_565 has no alpha channel, so the canvas is filled with
                        // backgroundColor first and transparent areas of the frame end up in that
                        // colour.
                        Bitmap result =
                                Bitmap.createBitmap(
                                        bitmapWidth,
                                        bitmapHeight,
                                        Bitmap.Config.RGB_565);

                        Canvas canvas = new Canvas(result);
                        canvas.drawColor(AppUtils.backgroundColor);

                        canvas.drawBitmap(frameBmp, matrix, paint);
                        AppUtils.recycleBitmap(frameBmp);

                        // The cache file name combines the current time and the frame index, and
                        // the image is saved at quality 80.
                        String imagePath = AppUtils.saveBitmap(
                                result,
                                AppUtils.cacheDir,
                                System.currentTimeMillis() + "_" + index,
                                80,
                                false);
                        AppUtils.recycleBitmap(result);

                        // The item keeps the frame's position in the GIF. index also advances for
                        // skipped invalid frames, so positions still match the decoder order that
                        // export and the full preview rely on.
                        SortableItem item = new SortableItem(index, imagePath);
                        allItems.add(item);
                    }
                    index++;

                    // Progress is the share of frames read, and only even values are published.
                    // With 3 frames, for example, 33 is skipped while 66 and 100 are sent.
                    int progress = (int) (((float) index / frameCount) * 100);
                    if (progress % 2 == 0) {
                        publishProgress(progress);
                    }
                }

                itr.reset();

            } catch (Exception e) {
                // Frames decoded before a failure stay in allItems, so onResult still shows them.
                AppUtils.logException(e);
                return null;
            }

            publishProgress(100);
            return null;
        }

        /**
         * The parameter is ignored; only whether any frames were added matters.
         */
        protected void onResult(Void param) {
            if (allItems.isEmpty()) {
                exitWithError();
                return;
            }

            final Runnable runnable = this::refreshList;

            long timeDiff = System.currentTimeMillis() - startTime;

            // Keeps the dialog up for at least 450 ms. For example, after 200 ms the refresh is
            // posted with a delay of 250 ms.
            long timeToWait = 450L;
            if (timeDiff < timeToWait) {
                new Handler().postDelayed(runnable, timeToWait - timeDiff);
            } else {
                runnable.run();
            }
        }

        protected void updateProgress(Integer progress) {
            showProgressText(progress);
        }
    }

    /**
     * Decodes the GIF again and writes each selected frame that has a valid bitmap to the pictures
     * folder in the chosen format. The resulting URIs, together with the GIF's size, are passed on
     * the main thread to ImagePreviewFragment.
     */
    private class ExportFramesTask extends BackgroundTask {

        private final Uri imageUri;
        private final String progressSuffix;
        private final int format;
        private int decodedWidth;
        private int decodedHeight;

        public ExportFramesTask(
                Lifecycle owner,
                Uri imageUri,
                int format) {
            super(owner);

            this.imageUri = imageUri;
            this.format = format;
            progressSuffix = getString(Strings.progressLabel);
        }

        /**
         * A null or empty list means nothing was written and is shown as a load error. If opening
         * the preview fails, the save error toast is shown with the pictures directory name.
         */
        private void saveImages(ArrayList list) {
            if (list != null && !list.isEmpty()) {
                try {
                    ImagePreviewFragment.newInstance(
                            ExportImageActivity.this,
                            list,
                            decodedWidth,
                            decodedHeight,
                            format);
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                    Toast.makeText(
                            ExportImageActivity.this,
                            getString(
                                    Strings.saveError,
                                    Environment.DIRECTORY_PICTURES),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(
                        ExportImageActivity.this,
                        Strings.loadError,
                        Toast.LENGTH_LONG).show();
            }
        }

        private void showProgressText(Integer progress) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(
                        progress + (progress.toString().trim().matches("[0-9]+")
                                ? ("% " + progressSuffix) : ""));
            }
        }

        @Override
        protected Object doInBackground(Object param) {
            return saveFrames((Void) param);
        }

        @Override
        protected void onError(Throwable throwable) {
            onSaveFinished(null);
        }

        @Override
        protected void onPostExecute(Object param) {
            onSaveFinished((ArrayList) param);
        }

        @Override
        protected void onPreExecute() {
            // Whether the dialog shows ads depends on how many frames are selected.
            progressDialog.show(
                    AdUtils.shouldShowGifToImagesSaveAds(selectedItems.size()));
            showProgressText(0);
        }

        @Override
        protected void onProgressUpdate(Object progress) {
            updateProgress((Integer) progress);
        }

        /**
         * An error on a single frame is logged and that frame is skipped. An error during setup or
         * decoding ends the loop but still returns the URIs saved so far.
         */
        protected ArrayList saveFrames(Void args) {
            String subfolder = AppUtils.getSaveFolder(ExportImageActivity.this);
            ArrayList uriList = new ArrayList<>();

            try {
                String mimeType;
                Bitmap.CompressFormat compressFormat;
                int compressionRate = 0;
                // A TreeSet of selected positions gives a lookup for each decoded frame by its
                // count.
                Set selectedSet = new TreeSet<>();
                String fileExt;

                for (Object selectedItem : selectedItems) {
                    SortableItem item = (SortableItem) selectedItem;
                    selectedSet.add(item.getPosition());
                }

                int totalItems = selectedSet.size();

                GifDecoder gifDecoder = new GifDecoder();
                ParcelFileDescriptor pfd =
                        getContentResolver().openFileDescriptor(imageUri, "r");
                Objects.requireNonNull(pfd);

                GifFrameIterator itr =
                        gifDecoder.open("", pfd.detachFd());
                pfd.close();

                // The GIF's size is recorded for the preview fragment.
                decodedWidth = gifDecoder.getWidth();
                decodedHeight = gifDecoder.getHeight();

                // 4357 selects JPEG at quality 90, 4356 selects WebP, and any other value selects
                // PNG. WebP is lossless on Android R and later, and lossy at quality 100 below
                // that. Bitmap.compress ignores the quality value for PNG because PNG is lossless.
                if (format == 4357) {
                    compressFormat = Bitmap.CompressFormat.JPEG;
                    fileExt = ".jpg";
                    mimeType = "image/jpeg";
                    compressionRate = 90;
                } else if (format == 4356) {
                    compressFormat =
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                    ? Bitmap.CompressFormat.WEBP_LOSSLESS
                                    : Bitmap.CompressFormat.WEBP;
                    fileExt = ".webp";
                    mimeType = "image/webp";
                    compressionRate = 100;
                } else {
                    compressFormat = Bitmap.CompressFormat.PNG;
                    fileExt = ".png";
                    mimeType = "image/png";
                    compressionRate = 100;
                }

                String nameFormat;
                // The zero-padding width grows with the number of selected frames, while the
                // number printed is the frame position plus one. For example, with 12 frames
                // selected, the frame at position 4 is named with "_05".
                if (totalItems > 999) {
                    nameFormat = "%s_%04d%s";
                } else if (totalItems > 99) {
                    nameFormat = "%s_%03d%s";
                } else if (totalItems > 9) {
                    nameFormat = "%s_%02d%s";
                } else {
                    nameFormat = "%s_%d%s";
                }

                int index = 0;
                // count is each frame's position in the GIF and is checked against the selected
                // set; index counts the frames written and drives progress.
                int count = 0;

                while (itr.hasNext()) {
                    Bitmap frameBmp = itr.nextImage().getBitmap();

                    if (selectedSet.contains(count)
                            && AppUtils.isValidBitmap(frameBmp)) {

                        index++;

                        OutputStream outStream = null;
                        try {
                            String fileName = AppUtils.format(
                                    nameFormat,
                                    AppUtils.generateFileName(4359),
                                    count + 1,
                                    fileExt);

                            Uri uri = AppUtils.createMediaUri(
                                    ExportImageActivity.this,
                                    Environment.DIRECTORY_PICTURES,
                                    fileName,
                                    mimeType,
                                    subfolder,
                                    false);

                            outStream =
                                    getContentResolver().openOutputStream(uri, "rw");
                            Objects.requireNonNull(outStream);

                            frameBmp.compress(
                                    compressFormat,
                                    compressionRate,
                                    outStream);

                            uriList.add(uri);
                            outStream.flush();
                            outStream.close();

                        } catch (Exception ex) {
                            AppUtils.logException(ex);
                        } finally {
                            // The finally block closes the stream even when compress or flush
                            // threw, recycles the frame and publishes progress. With 4 frames
                            // selected, for example, the first one written gives 25.
                            if (outStream != null) {
                                try {
                                    outStream.close();
                                } catch (Exception closeEx) {
                                    AppUtils.logException(closeEx);
                                }
                            }
                            AppUtils.recycleBitmap(frameBmp);
                            publishProgress((int) (((float) index / totalItems) * 100));
                        }
                    } else {
                        // Frames that are not selected, or not valid, are recycled without being
                        // written.
                        AppUtils.recycleBitmap(frameBmp);
                    }
                    count++;
                }

                itr.reset();
                publishProgress(100);

            } catch (Exception ex) {
                AppUtils.logException(ex);
            }

            return uriList;
        }

        /**
         * saveImages is posted through AppUtils.postAction, while the dialog is dismissed right
         * here. The error path arrives with null, which saveImages reports as a load error.
         */
        protected void onSaveFinished(ArrayList param) {
            AppUtils.postAction(
                    ExportImageActivity.this,
                    () -> saveImages(param));

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        protected void updateProgress(Integer progress) {
            showProgressText(progress);
        }
    }
}
