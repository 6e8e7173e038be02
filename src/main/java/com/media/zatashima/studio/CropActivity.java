/*
 * Lets the user adjust a crop rectangle, rotation and flips on a source bitmap, and returns the
 * result through the activity result intent. onCreate wires views and listeners, then
 * setupCropView loads the bitmap and converts the normalized rectangle from the intent into pixels
 * after applying the incoming rotation and flips. If that fails, the activity shows a toast and
 * finishes. A bottom panel switches between aspect presets and a tool overlay by animating its
 * height, and the animating flag set by the two animator listeners blocks toggles mid-animation.
 * Done sends the crop values back under the same extra keys it read.
 */
package com.media.zatashima.studio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.media.zatashima.studio.controller.AppDialogs;
import com.media.zatashima.studio.view.MaxHeightFrameLayout;
import com.media.zatashima.studio.view.crop.CropImageView;

import ads.BannerAds;
import app.filters.AppUtils;
import app.filters.DisplayUtils;
import app.resources.Attributes;
import app.resources.Dimens;
import app.resources.IdResources;
import app.resources.Layouts;
import app.resources.Strings;
import app.ui.ViewUtils;

public class CropActivity extends BaseActivity {

    private CropImageView cropView;
    private ViewGroup rootPanel;
    private ViewGroup aspectPanel;
    private ViewGroup overlayPanel;
    private View progressView;
    private View overlayButton;
    private View aspectButton;

    private Bitmap sourceBitmap;

    /**
     * Launch values read from the intent in setupCropView; the reset button restores the view to
     * these.
     */
    private float rotation = 0;
    private boolean flipHorizontal = false;
    private boolean flipVertical = false;

    /**
     * Panel heights in pixels, passed to animatePanelHeight in opposite orders for showing and
     * hiding; their difference is the offset used to position a panel.
     */
    private int maxHeight;
    private int minHeight;
    /**
     * Status bar height, used for panel placement, padding and preset button width.
     */
    private int barSize;

    /**
     * Time of the last accepted preset click, used by onPresetClick to drop clicks that come
     * within 550 ms of it.
     */
    private long lastClickTime;
    /**
     * Id of the chosen aspect preset, re-highlighted whenever the aspect panel reopens.
     */
    private int selectedId;
    /**
     * True while a panel height animation runs; onToggleClick ignores clicks until it clears.
     */
    private boolean animating = false;
    /**
     * Filled by initToolButtons with the sixteen ratio buttons; selectToolButton touches every
     * slot, so every slot must be filled first.
     */
    private final View[] toolButtons = new View[16];

    @Override
    public void finish() {
        super.finish();
        AppUtils.overrideExitTransition(this, Attributes.exitTransitionCrop);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a launching intent there are no crop values to read, so the activity closes
        // before inflating its layout.
        if (getIntent() == null) {
            finish();
            return;
        }
        setContentView(Layouts.activityCrop);
        // Back presses ask for confirmation instead of closing at once.
        registerBackHandler(this::showExitConfirm);

        progressView = findViewById(IdResources.progressView);
        aspectPanel = findViewById(IdResources.aspectLayout);
        overlayPanel = findViewById(IdResources.overlayLayout);
        rootPanel = findViewById(IdResources.panelLayout);
        aspectButton = findViewById(IdResources.btnAspect);
        overlayButton = findViewById(IdResources.btnOverlay);
        maxHeight = getResources().getDimensionPixelSize(Dimens.panelMaxSize);
        minHeight = getResources().getDimensionPixelSize(Dimens.panelMinSize);
        barSize = DisplayUtils.getStatusBarHeight(this);

        findViewById(IdResources.btnCancel).setOnClickListener(this::onActionButtonClick);
        findViewById(IdResources.btnDone).setOnClickListener(this::onActionButtonClick);
        AppUtils.setToggleClickListeners(rootPanel, this::onToggleClick);
        AppUtils.setToggleClickListeners(overlayPanel, this::onPresetClick);
        rootPanel.setBackground(AppUtils.createPanelBackground(this));
        // Runs after overlayPanel and barSize are set, because applyPadding reads both.
        applyPadding();

        initToolButtons();
        // Matches the clearAspectRatio call in setupCropView, so the highlighted preset agrees
        // with the view's free ratio.
        selectedId = IdResources.ratioFree;
        aspectButton.setSelected(true);

        // On failure the activity finishes before any ads are set up.
        if (!setupCropView()) {
            Toast.makeText(this, Strings.imageLoadFailed, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        initAndShowAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view drops its reference before the bitmap is recycled, so it no longer holds a
        // recycled bitmap.
        cropView.setImageBitmap(null);
        AppUtils.recycleBitmap(sourceBitmap);
    }

    private boolean setupCropView() {
        try {
            cropView = findViewById(IdResources.cropImageView);
            sourceBitmap = AppUtils.loadSourceBitmap();
            if (!AppUtils.isValidBitmap(sourceBitmap)) {
                // A missing or recycled bitmap is thrown so that the single catch below handles
                // every load failure the same way.
                throw new NullPointerException("input bitmap is null or recycled");
            }
            cropView.setImageBitmap(sourceBitmap);

            // The rectangle is in unit coordinates, 0 to 1 of the image size. Without it the whole
            // image is used. An array shorter than four elements throws and is caught as a
            // failure.
            float[] rectArray = getIntent().getFloatArrayExtra("image_rect");
            RectF unitCropRect = (rectArray != null)
                    ? new RectF(rectArray[0], rectArray[1], rectArray[2], rectArray[3])
                    : new RectF(0, 0, 1, 1);
            flipHorizontal = getIntent().getBooleanExtra("flip_h", false);
            flipVertical = getIntent().getBooleanExtra("flip_v", false);
            rotation = getIntent().getFloatExtra("degree", 0);

            // Rotation and mirroring pivot on the unit square's center, so the mapped rectangle
            // stays inside 0 to 1. For example, rotating 90 degrees maps the left half (0,0,0.5,1)
            // to the top half (0,0,1,0.5). A following horizontal flip leaves that rectangle
            // unchanged.
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.setRotate(rotation, 0.5f, 0.5f);
            matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1, 0.5f, 0.5f);
            // mapRect replaces the rectangle with the bounding box of its mapped corners.
            matrix.mapRect(unitCropRect);

            // Scaling to pixels truncates through the int cast. For example, 0.5 of a
            // 1080-pixel-wide bitmap gives a left edge of 540.
            Rect pixelCropRect = new Rect(
                    (int) (unitCropRect.left * sourceBitmap.getWidth()),
                    (int) (unitCropRect.top * sourceBitmap.getHeight()),
                    (int) (unitCropRect.right * sourceBitmap.getWidth()),
                    (int) (unitCropRect.bottom * sourceBitmap.getHeight()));

            cropView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
            cropView.setCropShape(CropImageView.CropShape.RECTANGLE);
            cropView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
            cropView.clearAspectRatio();
            cropView.setMultiTouchEnabled(false);
            cropView.setShowCropOverlay(true);
            cropView.setAutoZoomEnabled(true);
            cropView.setMaxZoom(2);
            // Fractional degrees are dropped by the int cast.
            cropView.setRotatedDegrees((int) rotation);
            cropView.setFlippedHorizontally(flipHorizontal);
            cropView.setFlippedVertically(flipVertical);
            cropView.setCropRect(pixelCropRect);
            return true;
        } catch (Exception ex) {
            AppUtils.logException(ex);
            return false;
        }
    }

    private void onActionButtonClick(View view) {
        int id = view.getId();
        if (id == IdResources.btnCancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == IdResources.btnDone) {
            // The crop result arrives through a callback, so the activity finishes only when the
            // view delivers it.
            cropView.requestCropResult((cropRect, bitmapRect, isFlippedH, isFlippedV, rotationDegrees) ->
                    finishWithResult(cropRect, bitmapRect, isFlippedH, isFlippedV, rotationDegrees));
        }
    }

    private void finishWithResult(RectF cropRect, RectF bitmapRect, boolean isFlippedH, boolean isFlippedV, float rotationDegrees) {
        // The rectangle is packed in left, top, right, bottom order, and the result uses the same
        // extra keys setupCropView reads.
        float[] resultRect = new float[]{cropRect.left, cropRect.top, cropRect.right, cropRect.bottom};
        setResult(RESULT_OK,
                new Intent()
                        .putExtra("image_rect", resultRect)
                        .putExtra("flip_v", isFlippedV)
                        .putExtra("flip_h", isFlippedH)
                        .putExtra("degree", rotationDegrees));
        finish();
    }

    private void onToggleClick(View view) {
        // Clicks are ignored while a show or hide animation is running, so panel state and height
        // cannot drift apart.
        if (animating) {
            return;
        }
        int id = view.getId();
        if (id == IdResources.btnAspect) {
            // Tapping the open panel's own button collapses it. hideListener then sets both panels
            // to GONE when the animation ends.
            if (ViewUtils.isVisible(aspectPanel)) {
                view.setSelected(false);
                AppUtils.animatePanelHeight(rootPanel, minHeight, maxHeight, hideListener);
            } else {
                // When switching from the other panel, that panel is just hidden without
                // animating, because the panel area is already open.
                if (ViewUtils.isVisible(overlayPanel)) {
                    overlayPanel.setVisibility(View.GONE);
                } else {
                    AppUtils.animatePanelHeight(rootPanel, maxHeight, minHeight, showListener);
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The panel is centered on the button's horizontal middle. For example, a button
                // at x = 200 that is 120 wide gives 260.
                AppUtils.positionPanel(aspectPanel, location[0] + view.getWidth() / 2,
                        maxHeight - minHeight, barSize);
                view.setSelected(true);
                // Restores the highlight of the last chosen preset each time the aspect panel
                // opens.
                selectToolButton(selectedId);
            }
            // Only one of the two panel buttons stays selected.
            overlayButton.setSelected(false);
        } else if (id == IdResources.btnOverlay) {
            if (ViewUtils.isVisible(overlayPanel)) {
                view.setSelected(false);
                AppUtils.animatePanelHeight(rootPanel, minHeight, maxHeight, hideListener);
            } else {
                if (ViewUtils.isVisible(aspectPanel)) {
                    aspectPanel.setVisibility(View.GONE);
                } else {
                    AppUtils.animatePanelHeight(rootPanel, maxHeight, minHeight, showListener);
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                AppUtils.positionPanel(overlayPanel, location[0] + view.getWidth() / 2,
                        maxHeight - minHeight, barSize);
                view.setSelected(true);
            }
            aspectButton.setSelected(false);
        } else if (id == IdResources.btnReset) {
            // The reset also returns to free ratio, keeping selectedId and the highlight in sync.
            selectToolButton(selectedId = IdResources.ratioFree);
            Bitmap bitmap = cropView.getBitmap();
            cropView.setImageBitmap(null);
            cropView.setImageBitmap(bitmap);
            // Passes the launch rotation minus the view's current rotation. For example, a launch
            // value of 90 with the view at 180 gives -90.
            cropView.setRotatedDegrees((int) (rotation - cropView.getRotatedDegrees()));
            cropView.setFlippedHorizontally(flipHorizontal);
            cropView.setFlippedVertically(flipVertical);
            // The crop covers the full bitmap, and the aspect lock is removed.
            cropView.setCropRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            cropView.clearAspectRatio();
        }
    }

    private void onPresetClick(View view) {
        // A click within 550 ms of the last accepted one is dropped. Only accepted clicks update
        // the timestamp.
        if (System.currentTimeMillis() - lastClickTime < 550) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int id = view.getId();
        if (id == IdResources.ratio1x1) {
            selectToolButton(id);
            // Ratios are given as whole-number width and height pairs. For example, 1.91:1 becomes
            // 1910 by 1000.
            cropView.setAspectRatio(100, 100);
        } else if (id == IdResources.ratio3x2) {
            selectToolButton(id);
            cropView.setAspectRatio(300, 200);
        } else if (id == IdResources.ratioFree) {
            selectToolButton(id);
            cropView.clearAspectRatio();
        } else if (id == IdResources.ratio3x4) {
            selectToolButton(id);
            cropView.setAspectRatio(300, 400);
        } else if (id == IdResources.ratio9x16) {
            selectToolButton(id);
            cropView.setAspectRatio(900, 1600);
        } else if (id == IdResources.ratio4x3) {
            selectToolButton(id);
            cropView.setAspectRatio(400, 300);
        } else if (id == IdResources.ratio16x9) {
            selectToolButton(id);
            cropView.setAspectRatio(1600, 900);
        } else if (id == IdResources.ratio2x3) {
            selectToolButton(id);
            cropView.setAspectRatio(200, 300);
        } else if (id == IdResources.ratio4x5) {
            selectToolButton(id);
            cropView.setAspectRatio(400, 500);
        } else if (id == IdResources.ratio5x4) {
            selectToolButton(id);
            cropView.setAspectRatio(500, 400);
        } else if (id == IdResources.ratio5x3) {
            selectToolButton(id);
            cropView.setAspectRatio(500, 300);
        } else if (id == IdResources.ratio2x1) {
            selectToolButton(id);
            cropView.setAspectRatio(200, 100);
        } else if (id == IdResources.ratio191x100) {
            selectToolButton(id);
            cropView.setAspectRatio(1910, 1000);
        } else if (id == IdResources.ratio27x10) {
            selectToolButton(id);
            cropView.setAspectRatio(270, 100);
        } else if (id == IdResources.ratio21x9) {
            selectToolButton(id);
            cropView.setAspectRatio(2100, 900);
        } else if (id == IdResources.ratio3x1) {
            selectToolButton(id);
            cropView.setAspectRatio(300, 100);
        } else if (id == IdResources.btnFlipHorizontal) {
            // The flip and rotate tools change the image without touching the preset selection.
            cropView.flipImageHorizontally();
        } else if (id == IdResources.btnFlipVertical) {
            cropView.flipImageVertically();
        } else if (id == IdResources.btnRotateLeft) {
            // Each rotate button turns the image by a quarter turn, left being -90 and right +90.
            cropView.rotateImage(-90);
        } else if (id == IdResources.btnRotateRight) {
            cropView.rotateImage(90);
        }
    }

    private void showAds(boolean show) {
        BannerAds.loadBannerFor(CropActivity.this, (MaxHeightFrameLayout) findViewById(IdResources.adContainer), 0, true, show);
    }

    private void selectToolButton(int resId) {
        for (View button : toolButtons) {
            // Highlights only the button whose id matches, and clears all the others.
            button.setSelected(button.getId() == resId);
        }
        selectedId = resId;
    }

    /**
     * The banner is set up now, but loading waits until runWhenReady calls showAdsDeferred.
     */
    private void initAndShowAds() {
        lifecycleCallbacks.initBanner(this);
        runWhenReady(this::showAdsDeferred);
    }

    private void showAdsDeferred() {
        showAds(AppUtils.showAds);
    }

    private void showExitConfirm() {
        AppDialogs.showTextDialogWithButtons(this, getString(Strings.confirmExit),
                (dialog, which) -> onExitConfirmed(dialog, which), null);
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    protected void onAppForeground() {
        super.onAppForeground();
        // The banner is reloaded each time the app returns to the foreground, using the current ad
        // flag.
        showAds(AppUtils.showAds);
    }

    private void initToolButtons() {
        toolButtons[0] = findViewById(IdResources.ratioFree);
        toolButtons[1] = findViewById(IdResources.ratio9x16);
        toolButtons[2] = findViewById(IdResources.ratio3x4);
        toolButtons[3] = findViewById(IdResources.ratio1x1);
        toolButtons[4] = findViewById(IdResources.ratio3x2);
        toolButtons[5] = findViewById(IdResources.ratio4x3);
        toolButtons[6] = findViewById(IdResources.ratio16x9);
        toolButtons[7] = findViewById(IdResources.ratio2x3);
        toolButtons[8] = findViewById(IdResources.ratio4x5);
        toolButtons[9] = findViewById(IdResources.ratio5x3);
        toolButtons[10] = findViewById(IdResources.ratio2x1);
        toolButtons[11] = findViewById(IdResources.ratio5x4);
        toolButtons[12] = findViewById(IdResources.ratio191x100);
        toolButtons[13] = findViewById(IdResources.ratio27x10);
        toolButtons[14] = findViewById(IdResources.ratio21x9);
        toolButtons[15] = findViewById(IdResources.ratio3x1);
        // Slot 0 holds the free-ratio button, so it starts selected, matching selectedId.
        toolButtons[0].setSelected(true);
        // The width is derived from the status bar height, the display metrics and the count of
        // sixteen buttons.
        int buttonWidth = AppUtils.computeButtonWidth(barSize, getResources().getDisplayMetrics(), toolButtons.length);
        for (View button : toolButtons) {
            // Each preset button routes to onPresetClick, so its 550 ms debounce applies to them
            // too.
            button.setOnClickListener(this::onPresetClick);
            ViewGroup.LayoutParams params = button.getLayoutParams();
            params.width = buttonWidth;
            button.setLayoutParams(params);
        }
    }

    private void applyPadding() {
        if (overlayPanel == null) {
            return;
        }
        // Compact displays get no padding; others get panel setup based on largeScreen and
        // barSize.
        if (AppUtils.isCompactDisplay(getResources().getDisplayMetrics())) {
            overlayPanel.setPadding(0, 0, 0, 0);
        } else {
            AppUtils.setupPanel(overlayPanel, largeScreen, barSize);
        }
    }

    private final Animator.AnimatorListener showListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Sets the flag at the start of opening and shows progressView. It is hidden again
            // only when hideListener finishes a collapse.
            animating = true;
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
        }
    };

    private final Animator.AnimatorListener hideListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // At the end of collapsing, both panels are hidden, so whichever one was open
            // disappears.
            if (aspectPanel != null) {
                aspectPanel.setVisibility(View.GONE);
            }
            if (overlayPanel != null) {
                overlayPanel.setVisibility(View.GONE);
            }
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            animating = false;
        }
    };
}
