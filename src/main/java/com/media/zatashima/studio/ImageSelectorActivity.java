/*
 * Shows the device's images as a grid grouped into albums, lets the user zoom into one, and
 * returns the chosen image's URI to the caller or hands it on to ExportImageActivity. onCreate
 * reads the intent extras, binds the views and starts an ImageQuery. Its callback, onListLoaded,
 * stores the album list and fills the folder spinner, and reloadSorted then feeds the grid through
 * MediaSorter. A tap either finishes with the item's URI or runs startZoomAnimation, which grows a
 * copy of the cell over the content area; ZoomInEndListener then starts a ZoomDecodeTask that
 * decodes the full image and attaches PhotoViewAttacher for pinch zoom. While an item is zoomed,
 * finishAction holds the zoom-out run, so back and done close the zoom before they close the
 * screen. The transitioning and busy flags make finishIfIdle ignore back while an animation or a
 * decode is under way.
 */
package com.media.zatashima.studio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.NestedListAdapter;

import ads.BannerAds;

import app.resources.Anims;
import app.resources.Dimens;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.values.Integers;
import app.resources.Layouts;
import app.resources.Strings;
import app.ZoomOutAction;

import com.media.zatashima.studio.controller.AppDialogs;
import com.media.zatashima.studio.view.MaxHeightFrameLayout;
import com.media.zatashima.studio.view.ZoomInView;
import com.jaredrummler.materialspinner.MaterialSpinner;

import decorations.SpacingDecoration;

import app.editor.HomeFragment;
import app.editor.ActionSheetDialog2;

import helpers.ImageConvertTask;
import app.studio.StoragePermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import gallery.model.Album;
import gallery.model.ImageMetadata;
import gallery.model.LabeledToggle;
import gallery.model.VideoItem;
import gallery.model.SortOrder;

import app.ui.ActionBarController;
import app.ui.ViewUtils;

import app.filters.AppUtils;
import app.filters.BackgroundTask;
import app.filters.BitmapLoader;
import app.filters.ImageQuery;
import app.filters.MediaSorter;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Activity that hosts the picker grid, the zoom overlay and the selection hand-off; the nested
 * static listener and task classes reach its private fields directly through their activity
 * reference.
 */
public class ImageSelectorActivity extends BaseActivity {
    private ImageView zoomImageView;
    private PhotoViewAttacher zoomController;
    private ZoomInView zoomInView;
    private TextView headerText;
    private RecyclerView recyclerView;
    private NestedListAdapter gridAdapter;
    private View emptyView;
    private View zoomContainer;
    private MaterialSpinner folderSpinner;
    private ActionBarController loadingDialog;
    private View overlayView;
    private View anchorView;
    private ImageButton toggleButton;

    /**
     * When non-null, finishIfIdle posts this zoom-out run instead of finishing; it is set in
     * startZoomAnimation and cleared when the zoom-out ends or the activity is destroyed.
     */
    private Runnable finishAction;

    /**
     * Read from the "ImageType" extra (default 4359); it decides the picker MIME types, the
     * spinner label, whether the capture tile is shown, which buttons appear in zoom, what a row
     * tap does and whether selectItems converts the image.
     */
    private int imageType = 0;

    /**
     * True while a zoom-in or zoom-out animation runs; finishIfIdle returns early while it is set.
     */
    private boolean transitioning = false;
    /**
     * True from the end of the zoom-in until ZoomDecodeTask delivers its bitmap or fails, so back
     * cannot start a zoom-out over an image that is still loading.
     */
    private boolean busy = false;

    /**
     * Untyped list as delivered by ImageQuery; fillFolderSpinner casts each entry to Album, and
     * folderIndex picks one entry out of it.
     */
    private List mediaList;
    private int folderIndex;

    /**
     * Passed to NestedListAdapter; onCreate sets it false for image types 4361 and 4355.
     */
    private boolean showCaptureTile = true;
    private boolean isExport = false;
    private boolean needThumbnail = false;

    /**
     * Set to 1.5 times the screen size in onCreate; their product is the pixel budget handed to
     * BitmapLoader, e.g. a 1080 x 2400 screen gives 1620 x 3600 = 5,832,000 pixels.
     */
    private int maxDecodeWidth, maxDecodeHeight;
    /**
     * Decoded full image shown while zoomed; it is recycled when the zoom-out ends and in
     * onDestroy.
     */
    private Bitmap zoomBitmap;

    private long startTime;
    /**
     * Filled by BitmapLoader during each decode, reset just before it, and shown by the info
     * dialog for the zoomed item.
     */
    private final ImageMetadata imageMetadata = new ImageMetadata();
    /**
     * Item most recently zoomed; the capture, toggle and info buttons all act on it.
     */
    private VideoItem selectedItem;

    /**
     * Created only when access to media is partial; once full access is granted it stays attached
     * but is disabled.
     */
    private SpacingDecoration gridSpacing;

    private ActionSheetDialog2 permissionDialog = null;

    /**
     * Every exit, including returnSelection, passes through here, so the exit transition is
     * applied after each finish.
     */
    @Override
    public void finish() {
        super.finish();
        AppUtils.overrideExitTransition(this, Anims.exit);
    }

    // region [Result]
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4372 is the one onPickMoreClick starts the system picker with, and 514 is
        // the one onPermissionDialogClick uses for the app settings screen.
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is handled once AppUtils.isActivityValid reports the activity as no longer
        // usable.
        if (!AppUtils.isActivityValid(this)) {
            return;
        }
        if (requestCode == 4372) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // The picked URI goes through AppUtils.persistUriPermission and then takes the
                    // same finishWithUri path as a tap in the grid.
                    AppUtils.persistUriPermission(getContentResolver(), uri);
                    finishWithUri(uri);
                }
            }
        } else if (requestCode == 514) {
            // Coming back from settings reloads only when every permission is now held; partial
            // access leaves the current grid and header as they are.
            if (StoragePermissions.hasAllPermissions(this)) {
                onPermissionChecked(true);
            }
        }
    }
    // endregion

    // region [Lifecycle]
    @Override
    protected void onAppForeground() {
        super.onAppForeground();
        loadBanner(AppUtils.showAds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate so that onListLoaded can measure the minimum loading time
        // from the very start of the screen.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // Without access permission the screen closes at once; the return keeps the layout from
        // being set and any view from being bound.
        if (!StoragePermissions.hasAccessPermission(this)) {
            finish();
            return;
        }
        setContentView(Layouts.activityImageSelector);

        // Back goes through finishIfIdle, so while an item is zoomed it plays the zoom-out, and
        // during an animation or decode it is ignored.
        registerBackHandler(this::finishIfIdle);

        imageType = getIntent().getIntExtra("ImageType", 4359);
        isExport = getIntent().getBooleanExtra("IsExportImage", false);
        needThumbnail = getIntent().getBooleanExtra("NeedThumbnail", false);

        // The loading dialog is shown before the query starts and is hidden in onListLoaded no
        // sooner than 200 ms after startTime.
        loadingDialog = AppDialogs.createLoadingDialog(this, false);
        showLoading();

        showCaptureTile = imageType != 4361 && imageType != 4355;
        bindViews();
        // Only ZoomDecodeTask reads the two decode limits set below.
        loadImages();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        maxDecodeWidth = (int) (dm.widthPixels * 1.5f);
        maxDecodeHeight = (int) (dm.heightPixels * 1.5f);
    }

    @Override
    protected void onDestroy() {
        // Clears Glide's memory cache and releases the zoom controller and bitmap; clearing the
        // scroll listeners and the adapter drops the grid's anonymous callbacks, each of which
        // holds this activity.
        super.onDestroy();
        com.bumptech.glide.Glide.get(this).clearMemory();
        if (zoomController != null) {
            zoomController.cleanup();
        }
        zoomController = null;
        AppUtils.recycleBitmap(zoomBitmap);
        zoomBitmap = null;
        finishAction = null;
        transitioning = false;
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.setAdapter(null);
        }
        zoomInView = null;
        if (gridAdapter != null) {
            gridAdapter.reset();
        }
        // The permission dialog is dismissed only if it is still showing.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        hideLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Full access reloads with the limited-access header hidden; partial access reloads and
        // leaves the header as it is; if neither is held, nothing happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 514) {
            if (StoragePermissions.hasAllPermissions(this)) {
                onPermissionChecked(true);
            } else if (StoragePermissions.hasAccessPermission(this)) {
                onPermissionChecked(false);
            }
        }
    }
    // endregion

    private void showLoadError() {
        // Finishes through finishIfIdle only when an item is zoomed, so a failed decode zooms back
        // out to the grid instead of closing the screen; onBitmapLoaded clears busy first so that
        // this call is not ignored.
        Toast.makeText(this, Strings.loadFailed, Toast.LENGTH_LONG).show();
        if (finishAction != null) {
            finishIfIdle();
        }
    }

    private void loadBanner(boolean enabled) {
        // The banner goes into the frame found by the adContainer id, and enabled decides whether
        // an ad is shown.
        MaxHeightFrameLayout bannerParent = findViewById(IdResources.adContainer);
        BannerAds.loadBannerFor(this, bannerParent, 1, false, enabled);
    }

    /**
     * Changes the header only while it is visible; any exception is logged and swallowed, so a
     * failure here never interrupts the zoom animations that call it.
     */
    private void setHeaderEnabled(boolean enabled) {
        try {
            if (headerText != null && ViewUtils.isVisible(headerText)) {
                headerText.setEnabled(enabled);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Both loading helpers check isShowing, so repeated show or hide calls from the load, decode
     * and convert paths do nothing harmful.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show(false);
        }
    }

    private void refreshBanner() {
        loadBanner(AppUtils.showAds);
    }

    /**
     * Clears the previous item's date, size and orientation so the info dialog does not keep old
     * values for fields the next decode leaves untouched.
     */
    private void resetMetadata() {
        imageMetadata.setDateTaken("");
        imageMetadata.setHeight(0);
        imageMetadata.setWidth(0);
        imageMetadata.setOrientation(0);
    }

    /**
     * Sets up the banner through the lifecycle callbacks, then loads it once runWhenReady lets
     * refreshBanner run.
     */
    private void setUpBanner() {
        lifecycleCallbacks.initBanner(this);
        runWhenReady(this::refreshBanner);
    }

    /**
     * Wires the toolbar and zoom buttons, builds the grid and applies the imageType rules: type
     * 4355 shows the confirm button and hides the select toggle, and every other type does the
     * reverse.
     */
    private void bindViews() {
        findViewById(IdResources.backButton).setOnClickListener(v -> onBackClick(v));
        findViewById(IdResources.doneButton).setOnClickListener(v -> onDoneClick(v));
        View switchFolderButton = findViewById(IdResources.pickMoreButton);
        // The extra-picker button appears only when the system photo picker is available;
        // onPickMoreClick checks this again on each click.
        switchFolderButton.setVisibility(AppUtils.isPhotoPickerAvailable() ? View.VISIBLE : View.GONE);
        switchFolderButton.setOnClickListener(v -> onPickMoreClick(v));

        folderSpinner = findViewById(IdResources.folderSpinner);
        // Type 4361 labels the spinner with the all-GIFs string; every other type uses the
        // all-images string.
        String selectString = getString(imageType == 4361
                ? Strings.allGifs : Strings.allImages);
        folderSpinner.setText(selectString);
        emptyView = findViewById(IdResources.emptyView);

        anchorView = findViewById(IdResources.contentArea);
        zoomInView = findViewById(IdResources.zoomInView);
        zoomImageView = findViewById(IdResources.zoomImage);

        findViewById(IdResources.infoButton).setOnClickListener(v -> onInfoClick(v));
        findViewById(IdResources.sortButton).setOnClickListener(v -> onSortButtonClick(v));

        zoomContainer = findViewById(IdResources.zoomToolbar);
        overlayView = findViewById(IdResources.appBar);
        toggleButton = findViewById(IdResources.selectButton);
        toggleButton.setVisibility(imageType == 4355 ? View.GONE : View.VISIBLE);
        toggleButton.setOnClickListener(v -> onToggleClick(v));
        View captureButton = findViewById(IdResources.confirmButton);
        captureButton.setVisibility(imageType == 4355 ? View.VISIBLE : View.GONE);
        captureButton.setOnClickListener(v -> onCaptureClick(v));

        headerText = findViewById(IdResources.limitedAccessText);
        recyclerView = findViewById(IdResources.recyclerView);
        // The column count comes from an integer resource; spanning for header rows is set further
        // down.
        final GridLayoutManager layoutManager = new GridLayoutManager(this,
                getResources().getInteger(Integers.gridColumns));
        recyclerView.setLayoutManager(layoutManager);
        LayoutAnimationController layoutAnimation = AnimationUtils.loadLayoutAnimation(this, Anims.gridLayout);
        recyclerView.setLayoutAnimation(layoutAnimation);
        AppUtils.setItemAnimationDuration(recyclerView, 350);
        // For type 4355 a row tap zooms the item; for other types it returns the item's URI right
        // away. The action button on a row always zooms.
        gridAdapter = new NestedListAdapter(this, showCaptureTile, imageType, new NestedListAdapter.OnRowActionListener() {
            @Override
            public void onRowClick(VideoItem item, View anchorView, int position) {
                if (imageType == 4355) {
                    ImageSelectorActivity.this.onItemZoomed(anchorView, item);
                    return;
                }
                finishWithUri(item.getUri());
            }

            @Override
            public void onActionClick(View anchorView, VideoItem item, int position) {
                ImageSelectorActivity.this.onItemZoomed(anchorView, item);
            }
        });
        recyclerView.setAdapter(gridAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!AppUtils.isActivityValid(ImageSelectorActivity.this)) {
                    return;
                }
                // Tells styleView whether the grid can still scroll up, that is, whether it is
                // away from the top.
                styleView(overlayView, recyclerView.canScrollVertically(-1));
            }
        });
        // Header rows take the whole row and cells take one column; with 4 columns, a header at
        // position 0 spans 4 and each image spans 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (gridAdapter.isHeader(position)) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        // With only partial media access, the header is shown with a link that opens the
        // permission sheet, and spacing is added around the grid cells.
        if (StoragePermissions.hasPartialMediaAccess(this)) {
            headerText.setVisibility(View.VISIBLE);
            gridSpacing = new SpacingDecoration(getResources().getDimensionPixelOffset(Dimens.gridSpacing));
            recyclerView.addItemDecoration(gridSpacing);
            ViewUtils.applyClickableLink(headerText, () -> showPermissionDialog());
        } else {
            headerText.setVisibility(View.GONE);
        }
        setUpBanner();
    }

    private void onPickMoreClick(View v) {
        // Ignored when the photo picker is not available or when allowClick refuses the click.
        if (!AppUtils.isPhotoPickerAvailable() || !allowClick()) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        switch (imageType) {
            // The MIME filter follows imageType: 4354 asks for PNG only, 4361 for GIF only, 4358
            // for the listed JPEG and HEIC kinds, and any other type for all images.
            case 4354:
                intent.setType("image/png");
                break;
            case 4358:
                intent.setType("image/*");
                String[] extraMimeTypes = {"image/jpg", "image/jpeg", "image/jpe", "image/heic", "image/heif"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);
                break;
            case 4361:
                intent.setType("image/gif");
                break;
            default:
                intent.setType("image/*");
                break;
        }
        // The result comes back to onActivityResult under request code 4372.
        startActivityForResult(intent, 4372);
    }

    private void onFolderSelected(MaterialSpinner spinner, int pos, long id, LabeledToggle item) {
        // Choosing a folder always re-sorts by TIME_ASC, whatever order the sort dialog last
        // applied.
        folderIndex = pos;
        reloadSorted(SortOrder.TIME_ASC);
    }

    private void onDoneClick(View v) {
        finishIfIdle();
    }

    /**
     * Public static entry that forwards to the private runZoomOut; ZoomOutAction is constructed in
     * startZoomAnimation with this same list of arguments.
     */
    public static void runZoomOutStatic(ImageSelectorActivity host, int scaledViewSizeW, int visibleViewSizeW,
                                        int scaledViewSizeH, int visibleViewSizeH, int scaledViewX, int visibleViewX,
                                        int scaledViewY, int visibleViewY, boolean showToolbar, long duration, View view) {
        host.runZoomOut(scaledViewSizeW, visibleViewSizeW, scaledViewSizeH, visibleViewSizeH,
                scaledViewX, visibleViewX, scaledViewY, visibleViewY, showToolbar, duration, view);
    }

    /**
     * Ignored while an animation runs or a decode is pending. While an item is zoomed, the
     * zoom-out is posted to the main looper instead of running inline; otherwise the activity
     * finishes.
     */
    private void finishIfIdle() {
        if (transitioning || busy) {
            return;
        }
        if (finishAction != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(finishAction);
        } else {
            finish();
        }
    }

    /**
     * A null or empty URI is ignored. For export, ExportImageActivity is started with a one-item
     * list and this screen stays open; otherwise the list goes to selectItems.
     */
    private void finishWithUri(Uri uri) {
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            ArrayList<Uri> selection = new ArrayList<>();
            selection.add(uri);
            if (isExport) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selected_list", selection);
                Intent intent = new Intent(this, ExportImageActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(Anims.enter, 0);
            } else {
                selectItems(selection);
            }
        }
    }

    private void onSortButtonClick(View v) {
        openSortDialog();
    }

    private void onInfoClick(View v) {
        showSelectedInfo();
    }

    private void openSortDialog() {
        if (!allowClick()) {
            return;
        }
        // Guarded by allowClick; the chosen option reaches onSortClick as a view.
        AppDialogs.showShareOptionsDialog(this, this::onSortClick);
    }

    private void onPermissionDialogClick(View v) {
        // Both buttons use request code 514; the settings result returns through onActivityResult,
        // and the runtime request returns through onRequestPermissionsResult.
        int id = v.getId();
        if (id == IdResources.idRequestStorageButton) {
            AppUtils.openAppSettings(this, true, 514);
        } else if (id == IdResources.idRequestPermissionButton) {
            StoragePermissions.requestPermissions(this, 514);
        }
    }

    private void showPermissionDialog() {
        // Keeps the sheet from stacking when the header link is tapped again while it is open.
        if (permissionDialog != null && permissionDialog.isShowing()) return;
        permissionDialog = ActionSheetDialog2.show(this, this::onPermissionDialogClick);
    }

    private void onCaptureClick(View v) {
        // Relies on selectedItem having been set by an earlier zoom; it returns that item's URI
        // just as a row tap does.
        VideoItem item = selectedItem;
        finishWithUri(item.getUri());
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onToggleClick(View v) {
        // Returns the zoomed item's URI through the same path as the capture button.
        VideoItem item = selectedItem;
        finishWithUri(item.getUri());
    }

    private void onItemZoomed(View anchorView, VideoItem item) {
        // Stores the item, sets the toggle icon from isHidden and starts the zoom; any failure is
        // logged and reported with a toast.
        try {
            selectedItem = item;
            toggleButton.setImageResource(item.isHidden() ? Drawables.visibleIcon : Drawables.hiddenIcon);
            startZoomAnimation(anchorView, item);
        } catch (Exception e) {
            AppUtils.logException(e);
            Toast.makeText(this, Strings.loadFailed, Toast.LENGTH_LONG).show();
        }
    }

    private void showSelectedInfo() {
        // Does nothing without an allowed click or a zoomed item.
        if (!allowClick()) {
            return;
        }
        final VideoItem it = selectedItem;
        if (it == null) {
            return;
        }
        long size = it.getSize();
        // A size of 0 falls back to the length of the file at the item's title path; if that
        // throws, the error is logged and 0 is shown.
        if (size == 0) {
            try {
                size = new File(it.getTitle()).length();
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
        AppDialogs.showImageInfoDialog(this, it.getTitle(), size, it.getDateAdded(), imageMetadata);
    }

    /**
     * Grows a copy of the tapped cell's thumbnail from the cell's rectangle to a rectangle that
     * fits the image's aspect ratio, centred in the content area, and stores the reverse move in
     * finishAction.
     */
    private void startZoomAnimation(View sourceView, VideoItem clickedItem) {
        ImageView thumbnailImage = sourceView.findViewById(IdResources.thumbnail);
        Drawable drawable = thumbnailImage.getDrawable();
        zoomInView.setImageDrawable(drawable);
        Rect startBounds = new Rect();
        Rect finalBounds = new Rect();
        Point globalOffset = new Point();
        // Both rectangles are read in window coordinates, then shifted by the content area's
        // offset so that both are relative to the content area.
        sourceView.getGlobalVisibleRect(startBounds);
        anchorView.getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        // Square up the start bounds when the cell is partly clipped.
        int heightDiff = Math.abs(startBounds.width() - startBounds.height());
        // The cell is clipped when its width and height differ by more than 2 px. For example, a
        // 300 px cell showing only 180 px gives a difference of 120; near the top edge (at or
        // above the header height) the top is moved up 120, otherwise the bottom is moved down
        // 120.
        if (heightDiff > 2) {
            int resizeHeight = getResources().getDimensionPixelSize(Dimens.headerHeight);
            if (startBounds.top <= resizeHeight) {
                startBounds.top -= heightDiff;
            } else {
                startBounds.bottom += heightDiff;
            }
        }
        int startPositionX = startBounds.left;
        int startPositionY = startBounds.top;
        int startSizeX = startBounds.width();
        int startSizeY = startBounds.height();
        // The target position is computed below as stopPositionAbsX/Y.
        int finalWidth = finalBounds.width();
        int finalHeight = finalBounds.height();
        int stopSizeX = finalWidth;
        int stopSizeY = finalHeight;

        // Fits the drawable's aspect ratio inside the target. For a 1080 x 1920 target and a 4000
        // x 3000 drawable, finalRatio 0.5625 is below drawableRatio 1.333, so the width stays 1080
        // and the height becomes (int)(1080 / 1.333 + 0.5) = 810.
        int drawableW = drawable.getBounds().width();
        int drawableH = drawable.getBounds().height();
        float drawableRatio = (float) drawableW / drawableH;
        float finalRatio = (float) finalWidth / finalHeight;
        if (finalRatio > drawableRatio) {
            stopSizeX = (int) (finalHeight * drawableRatio + 0.5f);
        } else {
            stopSizeY = (int) (finalWidth / drawableRatio + 0.5f);
        }

        // Duration comes from AppUtils.computeAnimationDuration, given the centre of the target,
        // the centre of the cell and a 400 ms base.
        long animationDuration = AppUtils.computeAnimationDuration(new PointF(finalWidth / 2f, finalHeight / 2f),
                new PointF(startPositionX + startSizeX / 2f,  startPositionY + startSizeY / 2f),
                400L);

        // Centres the fitted size in the target; in the example above X is (1080 - 1080) / 2 = 0
        // and Y is (1920 - 810) / 2 = 555.
        int stopPositionAbsX = (finalBounds.width() - stopSizeX) / 2;
        int stopPositionAbsY = (finalBounds.height() - stopSizeY) / 2;

        zoomInView.setWidthRange(startSizeX, stopSizeX);
        zoomInView.setHeightRange(startSizeY, stopSizeY);
        zoomInView.setXRange(startPositionX, stopPositionAbsX);
        zoomInView.setYRange(startPositionY, stopPositionAbsY);
        // The full-size view is cleared so that an image from an earlier zoom does not fade in
        // with this one.
        AppUtils.clearImage(zoomImageView);
        setHeaderEnabled(false);
        // Read before the animation so that both listeners and the zoom-out know whether the
        // header has to be hidden and restored.
        boolean shouldShowToolbar = ViewUtils.isVisible(headerText);
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(zoomInView, "animationProgress", 0f, 1f));
        animators.add(ObjectAnimator.ofFloat(zoomImageView, "alpha", 0f, 1f));
        animators.add(ObjectAnimator.ofFloat(overlayView, "alpha", 1f, 0f));
        if (shouldShowToolbar) {
            Animator hideToolbar = ObjectAnimator.ofFloat(headerText, "alpha", 1f, 0f);
            // The header fade starts a third of the way in, e.g. after 133 ms of a 400 ms run.
            hideToolbar.setStartDelay(animationDuration / 3);
            animators.add(hideToolbar);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(animationDuration);
        set.setInterpolator(new OvershootInterpolator(1.25f));
        // The listener hides the cell, marks the transition, and starts the full decode once the
        // animation ends.
        set.addListener(new ZoomInEndListener(this, sourceView, shouldShowToolbar, clickedItem));
        // Start and stop values are passed in swapped order, so the zoom-out runs from the fitted
        // image back to the cell, and sourceView is passed so it can be shown again.
        finishAction = new ZoomOutAction(this, stopSizeX, startSizeX, stopSizeY, startSizeY,
                stopPositionAbsX, startPositionX, stopPositionAbsY, startPositionY, shouldShowToolbar, animationDuration, sourceView);
        set.start();
    }

    private void runZoomOut(int scaledViewSizeW, int visibleViewSizeW, int scaledViewSizeH, int visibleViewSizeH,
                            int scaledViewX, int visibleViewX, int scaledViewY, int visibleViewY,
                            boolean showToolbar, long duration, View view) {
        // Set before anything else so that a second back press during the zoom-out is ignored.
        transitioning = true;
        if (zoomController != null) {
            // The pinch zoom is reset to scale 1 before the overlay animates from the fitted
            // rectangle.
            zoomController.setScale(1.0f);
        }
        // The caller passes stop values as the first of each pair, so here the ranges run from the
        // fitted rectangle back to the cell.
        zoomInView.setWidthRange(scaledViewSizeW, visibleViewSizeW);
        zoomInView.setHeightRange(scaledViewSizeH, visibleViewSizeH);
        zoomInView.setXRange(scaledViewX, visibleViewX);
        zoomInView.setYRange(scaledViewY, visibleViewY);
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(zoomInView, "animationProgress", 0f, 1f));
        animators.add(ObjectAnimator.ofFloat(zoomImageView, "alpha", 1f, 0f));
        if (showToolbar) {
            animators.add(ObjectAnimator.ofFloat(headerText, "alpha", 0f, 1f));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        // Uses a smaller overshoot (1.15) than the zoom-in (1.25).
        set.setInterpolator(new OvershootInterpolator(1.15f));
        set.addListener(new ZoomOutEndListener(this, showToolbar, view));
        set.start();
    }

    private void onSortClick(View v) {
        // Any id that matches none of the three options keeps TIME_ASC.
        SortOrder order = SortOrder.TIME_ASC;
        int id = v.getId();
        if (id == IdResources.idSortTimeDesc) {
            order = SortOrder.TIME_DSC;
        } else if (id == IdResources.idSortNameAsc) {
            order = SortOrder.NAME_ASC;
        } else if (id == IdResources.idSortNameDesc) {
            order = SortOrder.NAME_DSC;
        }
        reloadSorted(order);
    }

    private void reloadSorted(SortOrder order) {
        // Returns early when the activity is no longer usable or folderIndex is outside mediaList;
        // this also covers a list that has not loaded yet.
        if (!AppUtils.isActivityValid(this) || AppUtils.isOutOfRange(folderIndex, mediaList)) {
            return;
        }
        if (recyclerView == null || gridAdapter == null) {
            return;
        }
        ArrayList sortedItems = new ArrayList<>();
        // MediaSorter fills sortedItems for the chosen folder and returns whether the adapter
        // should show header rows.
        boolean shouldShowHeader = MediaSorter.sortAndGroup(this, mediaList, order, folderIndex, sortedItems);
        // Scrolling is stopped before the items are swapped, and the view jumps back to the top
        // afterwards.
        recyclerView.stopScroll();
        gridAdapter.setItems(sortedItems, shouldShowHeader);
        recyclerView.scheduleLayoutAnimation();
        recyclerView.scrollToPosition(0);
    }

    private void onPermissionChecked(boolean hasAllImages) {
        try {
            // With full access the header is hidden and the grid spacing is disabled; in both
            // cases the list is reloaded behind the loading dialog. Exceptions are logged and
            // swallowed.
            if (hasAllImages) {
                headerText.setVisibility(View.GONE);
                if (gridSpacing != null) {
                    gridSpacing.setEnabled(false);
                }
            }
            showLoading();
            loadImages();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private void fillFolderSpinner() {
        List<LabeledToggle> folders = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            Album gf = (Album) mediaList.get(i);
            // Index 0 is never highlighted; every later album is highlighted when
            // AppUtils.isHighlightedPath accepts the path of its first image.
            boolean shouldPaint = i > 0 && AppUtils.isHighlightedPath(gf.getFirstImagePath());
            LabeledToggle item = new LabeledToggle(gf.getName(), shouldPaint);
            folders.add(item);
        }
        folderSpinner.setItems(folders);
        // Set again on each load, so the listener always reads the current mediaList through
        // onFolderSelected.
        folderSpinner.setOnItemSelectedListener((spinner, position, id, item) ->
                onFolderSelected(spinner, position, id, (LabeledToggle) item));
    }

    private void onListLoaded(List items) {
        // A non-empty result replaces the album list, goes back to the first folder and sorts by
        // TIME_ASC; a null or empty result only shows the empty view.
        if (items != null && !items.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mediaList = items;
            folderIndex = 0;
            fillFolderSpinner();
            reloadSorted(SortOrder.TIME_ASC);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Keep the loading indicator up for at least 200 ms after start.
        Runnable runnable = this::hideLoading;
        // The elapsed time is measured from onCreate, e.g. 120 ms elapsed posts the hide after 80
        // ms, and 350 ms hides at once; a reload long after start therefore hides at once.
        long duration = System.currentTimeMillis() - startTime;
        long delay = 200 - duration;
        if (delay > 0) {
            new Handler().postDelayed(runnable, delay);
        } else {
            runnable.run();
        }
    }

    private void loadImages() {
        // Results arrive through onListLoaded; the null argument is passed as the query's third
        // parameter.
        new ImageQuery()
                .loadImages(this, imageType, null, this::onListLoaded);
    }

    /**
     * Only the first URI is processed. Type 4358 converts it with ImageConvertTask and continues
     * in onReturnedUri; with needThumbnail a background task saves a thumbnail and then returns
     * the original list; otherwise the list is returned at once.
     */
    public void selectItems(ArrayList<Uri> selectedImages) {
        if (imageType == 4358) {
            showLoading();
            new ImageConvertTask(this, getComponentLifecycle(), uri -> onReturnedUri(selectedImages, uri)).execute(selectedImages.get(0));
        } else if (needThumbnail) {
            new BackgroundTask(getComponentLifecycle()) {
                @Override
                protected Object doInBackground(Object param) {
                    return processUri((Uri) param);
                }

                @Override
                protected void onError(Throwable cause) {
                    // A thumbnail failure still returns the selection, because onError goes
                    // through the same onProcessed path.
                    onProcessed(null);
                }

                @Override
                protected void onPostExecute(Object data) {
                    onProcessed((Void) data);
                }

                @Override
                protected void onPreExecute() {
                    showLoading();
                }

                protected Void processUri(Uri uri) {
                    AppUtils.saveThumbnail(AppUtils.createThumbnail(ImageSelectorActivity.this, uri));
                    return null;
                }

                protected void onProcessed(Void data) {
                    hideLoading();
                    returnSelection(selectedImages);
                }
            }.execute(selectedImages.get(0));
        } else {
            returnSelection(selectedImages);
        }
    }

    /**
     * Sends the list and the input type back as the result; if StudioActivity's instance is
     * showing HomeFragment it is flagged to reload, and then the screen finishes.
     */
    private void returnSelection(ArrayList<Uri> selection) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selected_list", selection);
        bundle.putInt("input_type", imageType);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        if (StudioActivity.getInstance() != null && StudioActivity.getInstance().getCurrentFragment() instanceof HomeFragment) {
            StudioActivity.getInstance().setNeedsReload(true);
        }
        finish();
    }

    private void onReturnedUri(ArrayList<Uri> list, Uri uri) {
        hideLoading();
        if (uri != null) {
            // The converted URI replaces the original in the list; a null result shows a toast and
            // the screen stays open.
            list.clear();
            list.add(uri);
            returnSelection(list);
        } else {
            Toast.makeText(this, Strings.convertFailed, Toast.LENGTH_LONG).show();
        }
    }

    // region [Zoom Callbacks (Listeners)]
    private static class ZoomInEndListener extends AnimatorListenerAdapter {
        final ImageSelectorActivity activity;
        final View view;
        final boolean wasHeaderShown;
        final VideoItem item;

        ZoomInEndListener(ImageSelectorActivity activity, View view, boolean wasHeaderShown, VideoItem item) {
            this.activity = activity;
            this.view = view;
            this.wasHeaderShown = wasHeaderShown;
            this.item = item;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The source cell is hidden so that the growing copy appears to lift it out of the
            // grid.
            view.setVisibility(View.INVISIBLE);
            activity.zoomInView.setVisibility(View.VISIBLE);
            activity.zoomImageView.setVisibility(View.VISIBLE);
            activity.zoomContainer.setVisibility(View.VISIBLE);
            activity.transitioning = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The app bar and grid are hidden under the zoomed image.
            activity.overlayView.setVisibility(View.INVISIBLE);
            if (activity.recyclerView != null) {
                activity.recyclerView.setVisibility(View.INVISIBLE);
            }
            if (wasHeaderShown && activity.headerText != null) {
                activity.headerText.setVisibility(View.GONE);
            }
            // busy is set before transitioning is cleared, so at least one of the flags blocks
            // finishIfIdle until the decode finishes.
            activity.busy = true;
            activity.transitioning = false;
            // The null argument is unused; decodeBitmap reads the item and the limits from the
            // listener.
            new ZoomDecodeTask(this, activity.getComponentLifecycle()).execute(null);
        }
    }

    /**
     * Static listener that restores the grid when the zoom-out starts and releases every zoom
     * resource when it ends.
     */
    private static class ZoomOutEndListener extends AnimatorListenerAdapter {
        final ImageSelectorActivity activity;
        final boolean wasHeaderShown;
        final View view;

        ZoomOutEndListener(ImageSelectorActivity activity, boolean wasHeaderShown, View view) {
            this.activity = activity;
            this.wasHeaderShown = wasHeaderShown;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The app bar's alpha was faded to 0 on zoom-in, so it is restored to 1 before the bar
            // is shown again.
            activity.overlayView.setAlpha(1f);
            activity.overlayView.setVisibility(View.VISIBLE);
            if (activity.recyclerView != null) {
                activity.recyclerView.setVisibility(View.VISIBLE);
            }
            activity.zoomContainer.setVisibility(View.GONE);
            activity.zoomInView.setVisibility(View.VISIBLE);
            // The decoded image is cleared at once, so only zoomInView's drawable is seen
            // shrinking back to the cell.
            AppUtils.clearImage(activity.zoomImageView);
            activity.zoomImageView.setVisibility(View.VISIBLE);
            if (wasHeaderShown && activity.headerText != null) {
                activity.headerText.setVisibility(View.VISIBLE);
            }
            activity.setHeaderEnabled(true);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Shows the source cell again, then drops the controller, bitmap and finishAction, so
            // the next back press finishes the activity.
            view.setVisibility(View.VISIBLE);
            if (activity.zoomImageView != null) {
                activity.zoomImageView.setVisibility(View.GONE);
            }
            if (activity.zoomInView != null) {
                activity.zoomInView.setVisibility(View.GONE);
                activity.zoomInView.setImageDrawable(null);
            }
            if (activity.zoomController != null) {
                activity.zoomController.cleanup();
            }
            activity.zoomController = null;
            AppUtils.recycleBitmap(activity.zoomBitmap);
            activity.zoomBitmap = null;
            activity.finishAction = null;
            activity.transitioning = false;
        }
    }
    // endregion

    // region [Decode Task]
    private static class ZoomDecodeTask extends BackgroundTask {
        final ZoomInEndListener listener;

        ZoomDecodeTask(ZoomInEndListener listener, Lifecycle owner) {
            super(owner);
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            listener.activity.showLoading();
        }

        @Override
        protected Object doInBackground(Object param) {
            return decodeBitmap((Void) param);
        }

        @Override
        protected void onError(Throwable cause) {
            onBitmapLoaded(null);
        }

        @Override
        protected void onPostExecute(Object data) {
            onBitmapLoaded((Bitmap) data);
        }

        protected Bitmap decodeBitmap(Void unused) {
            // Metadata is cleared first because BitmapLoader fills the same shared imageMetadata
            // object that the info dialog reads.
            listener.activity.resetMetadata();
            return BitmapLoader.loadScaledBitmap(
                    listener.activity.getContentResolver(),
                    listener.item.getUri(),
                    listener.activity.maxDecodeHeight * listener.activity.maxDecodeWidth,
                    listener.activity.imageMetadata);
        }

        protected void onBitmapLoaded(Bitmap bitmap) {
            // On success the old controller is cleaned up before a new PhotoViewAttacher is
            // attached, and the thumbnail overlay is hidden so the decoded image takes its place.
            // On failure busy is cleared and showLoadError zooms back out. The loading dialog is
            // hidden in both cases.
            if (AppUtils.isValidBitmap(bitmap)) {
                listener.activity.zoomImageView.setImageBitmap(bitmap);
                listener.activity.zoomBitmap = bitmap;
                if (listener.activity.zoomController != null) {
                    listener.activity.zoomController.cleanup();
                }
                listener.activity.zoomController = null;
                listener.activity.zoomController = new PhotoViewAttacher(listener.activity.zoomImageView);
                listener.activity.zoomController.setOnMatrixChangeListener(this::updateContainerVisibility);
                listener.activity.zoomController.setOnViewTapListener(this::fadeContainer);
                listener.activity.busy = false;
                listener.activity.zoomInView.setVisibility(View.GONE);
            } else {
                listener.activity.busy = false;
                listener.activity.showLoadError();
            }
            listener.activity.hideLoading();
        }

        private void updateContainerVisibility(RectF matrix) {
            // The toolbar shows only while the scale is within 0.1 of 1; for example 1.05 shows it
            // and 1.2 hides it.
            boolean showContainer = Math.abs(listener.activity.zoomController.getScale() - 1f) <= 0.1f;
            listener.activity.zoomContainer.setVisibility(showContainer ? View.VISIBLE : View.GONE);
        }

        private void fadeContainer(View view, float p1, float p2) {
            // A tap fades the toolbar out if it is visible, and fades it in otherwise.
            if (ViewUtils.isVisible(listener.activity.zoomContainer)) {
                fadeContainer(view, p1, true, 1f, 0f);
            } else {
                fadeContainer(view, p1, false, 0f, 1f);
            }
        }

        private void fadeContainer(View view, float p1, boolean hideOnEnd, float from, float to) {
            // Made visible first so that a fade-in can be seen; a fade-out then hides it again in
            // ThumbnailFadeListener.
            listener.activity.zoomContainer.setVisibility(View.VISIBLE);
            Animation thumbnailFade = new AlphaAnimation(from, to);
            thumbnailFade.setDuration(listener.activity.getResources().getInteger(Integers.fadeDuration));
            thumbnailFade.setAnimationListener(new ThumbnailFadeListener(this, hideOnEnd));
            listener.activity.zoomContainer.startAnimation(thumbnailFade);
        }
    }

    /**
     * Hides the toolbar only after a fade-out ends; a fade-in leaves it visible.
     */
    private static class ThumbnailFadeListener implements Animation.AnimationListener {
        final ZoomDecodeTask decodeTask;
        final boolean hideOnEnd;

        ThumbnailFadeListener(ZoomDecodeTask task, boolean hideOnEnd) {
            this.decodeTask = task;
            this.hideOnEnd = hideOnEnd;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Checks for null before hiding, since the fade can end after the views are gone.
            if (hideOnEnd && decodeTask.listener.activity.zoomContainer != null) {
                decodeTask.listener.activity.zoomContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
    // endregion
}
