/*
 * Runs an editor where the user paints strokes (paint mode) or a mask (mask mode) over a source
 * image and saves the result. onCreate loads the source bitmap, in paint mode draws the overlay
 * onto it, restores any earlier saved strokes into paintView, and wires the toolbar buttons and
 * the two sliding panels. The brush and shape panels share the toolbar height animation, and the
 * animating flag blocks tool clicks while it runs. On save, a background task takes paintView's
 * scaled bitmap, applies the source's flips and rotation, refits it for sideways images, and
 * stores it as the result info before the activity finishes.
 */
package com.media.zatashima.studio.drawing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.media.zatashima.studio.BaseActivity;
import com.media.zatashima.studio.controller.AppDialogs;
import com.media.zatashima.studio.model.BitmapInfo;
import com.media.zatashima.studio.view.AlphaSeekBar;
import com.media.zatashima.studio.view.MaxHeightFrameLayout;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;
import com.media.zatashima.studio.view.seekbar.widgets.ColorPickerSeekBar;

import listener.ColorChangeListener;

import app.filters.AppUtils;
import app.filters.BackgroundTask;
import app.filters.DisplayUtils;

import app.ui.ActionBarController;
import app.ui.ViewUtils;

import app.resources.Attributes;
import app.resources.Colors;
import app.resources.Dimens;
import app.resources.IdResources;
import app.resources.Layouts;
import app.resources.Strings;

import ads.BannerAds;

public class DrawingActivity extends BaseActivity {
    /**
     * Lower bound for minValue, used even when the min_brush_size dimension resolves to fewer
     * pixels.
     */
    private static final int MIN_SIZE = 5;
    /**
     * Source image shown in previewImage. In paint mode the overlay is drawn into it in place. It
     * is recycled in onDestroy.
     */
    private Bitmap originalBitmap = null;
    private Bitmap savedBitmap = null;
    private BitmapInfo sourceInfo;
    /**
     * Result of an earlier session, or null. When set, its bitmap seeds paintView's mask, and
     * fitWidthToFitHeight and fitWidthToFitWidth reload it as the base to draw over.
     */
    private BitmapInfo savedInfo;
    private PaintView paintView;
    /**
     * Read from the "paint_mode" intent extra. It picks the title, default size and color, slider
     * limits, and which panel controls are visible.
     */
    private boolean paintMode = true;
    /**
     * flagA and flagB are both passed to paintView.setBrushMode, by the brush panel and the shape
     * panel respectively. flagC is passed to setFillMode and to every setStrokeSize call.
     */
    private boolean flagA = false;
    private boolean flagB = false;
    private boolean flagC = false;

    private View flagAOnButton;
    private View flagAOffButton;
    private View flagBOnButton;
    private View flagBOffButton;
    private View flagCOnButton;
    private View flagCOffButton;

    private ColorPickerSeekBar colorPicker;
    private DiscreteSeekBar paintSizeSeekBar;

    private DiscreteSeekBar shapeSizeSeekBar;
    private int minValue;
    private int defaultColor;
    private int defaultSize;
    private ImageView previewImage;
    private View overlayView;
    private View brushPanel;

    private View shapePanel;
    /**
     * The toolbar is animated between these two heights. Their difference is also the vertical
     * offset given to positionPanel.
     */
    private int longOffset;
    private int shortOffset;
    private int topInset;
    private View brushButton;
    private View shapeButton;
    private ViewGroup toolbarGroup;
    private ActionBarController loadingController;
    private AlphaSeekBar alphaSeekBar;
    /**
     * True from animation start to end of either panel listener. While true, handleToolClick
     * ignores brush, shape and undo.
     */
    private boolean animating = false;

    /**
     * Attached when a panel opens from closed. The overlay is shown at the start so it covers the
     * screen during the animation.
     */
    private final Animator.AnimatorListener showAnimListener = new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
            animating = false;
        }
        @Override public void onAnimationStart(Animator animation) {
            animating = true;
            if (overlayView != null) overlayView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Attached when a panel closes. Both panels and the overlay are hidden only after the
     * animation ends, so the panel stays visible while the toolbar resizes.
     */
    private final Animator.AnimatorListener hideAnimListener = new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
            if (shapePanel != null) shapePanel.setVisibility(View.GONE);
            if (brushPanel != null) brushPanel.setVisibility(View.GONE);
            if (overlayView != null) overlayView.setVisibility(View.GONE);
            animating = false;
        }
        @Override public void onAnimationStart(Animator animation) {
            animating = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceInfo = AppUtils.getSourceInfo();
        originalBitmap = AppUtils.loadBitmap(sourceInfo, true, false);     //メイン画像
        // Without a usable source bitmap nothing can be drawn, so the activity ends before the
        // layout is set. This early finish still runs the overridden finish transition.
        if (!AppUtils.isValidBitmap(originalBitmap)) {
            Toast.makeText(this, Strings.drawer_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        setContentView(Layouts.activity_drawing);
        // Back presses ask for confirmation instead of leaving straight away.
        registerBackHandler(this::showExitDialog);
        Resources res = getResources();
        longOffset = res.getDimensionPixelSize(Dimens.long_offset);
        shortOffset = res.getDimensionPixelSize(Dimens.short_offset);
        topInset = DisplayUtils.getStatusBarHeight(this);
        paintMode = getIntent().getBooleanExtra("paint_mode", true);
        minValue = Math.max(MIN_SIZE, res.getDimensionPixelSize(Dimens.min_brush_size));
        // Example: with minValue 8, the default stroke is 24 in paint mode and 80 in mask mode.
        // Both seek bars start at this value.
        defaultSize = minValue * (paintMode ? 3 : 10);
        defaultColor = paintMode ? 0xff8400ff : AppUtils.getColor(this, Colors.mask_color);
        overlayView = findViewById(IdResources.overlayView);

        TextView title = findViewById(IdResources.title);
        title.setText(paintMode ? Strings.drawer_title_paint : Strings.drawer_title_mask);
        previewImage = findViewById(IdResources.preview);
        paintView = findViewById(IdResources.drawView);
        // paintView must have its size and color before the overlay or saved mask are applied, and
        // before the panels read the same defaults.
        paintView.setStrokeSize(defaultSize, flagC);
        paintView.setPaintColor(defaultColor);

        if (paintMode) {
            // In paint mode the overlay is merged into originalBitmap first, so the preview set
            // next already shows it.
            BitmapInfo info = AppUtils.getOverlayInfo();
            drawBitmapInfo(info);
        }
        previewImage.setImageBitmap(originalBitmap);
        savedInfo = AppUtils.getSavedPaintInfo();
        if (savedInfo != null) {
            savedBitmap = AppUtils.loadBitmap(savedInfo, true, false);
            // The earlier strokes are laid out using the source's rotation and image size, so they
            // line up with the preview.
            paintView.setMaskBitmap(savedBitmap, sourceInfo.getDegree(), sourceInfo.getImageWidth(), sourceInfo.getImageHeight());
        }
        toolbarGroup = findViewById(IdResources.toolbar);
        brushButton = findViewById(IdResources.btn_brush);
        // Brush, shape and undo go through handleToolClick, which is gated by the animation flag.
        // Clear, redo, close and save go through handleActionClick.
        brushButton.setOnClickListener(this::handleToolClick);
        brushButton.setSelected(true);
        shapeButton = findViewById(IdResources.btn_shape);
        shapeButton.setOnClickListener(this::handleToolClick);
        findViewById(IdResources.btn_undo).setOnClickListener(this::handleToolClick);
        findViewById(IdResources.btn_clear).setOnClickListener(this::handleActionClick);
        findViewById(IdResources.btn_redo).setOnClickListener(this::handleActionClick);
        findViewById(IdResources.btn_close).setOnClickListener(this::handleActionClick);
        findViewById(IdResources.btn_save).setOnClickListener(this::handleActionClick);
        loadingController = AppDialogs.createLoadingDialog(this, false);
        toolbarGroup.setBackground(AppUtils.createPanelBackground(this));
        setupBrushPanel();
        setupShapePanel();
        // Starts the banner after the rest of the UI is wired.
        startLoading();
    }

    @Override
    protected void onDestroy() {
        // The preview is cleared before recycling, because it displays originalBitmap. The loading
        // dialog is dismissed so it does not outlive the window.
        super.onDestroy();
        AppUtils.clearImage(previewImage);
        AppUtils.recycleBitmap(originalBitmap);
        AppUtils.recycleBitmap(savedBitmap);
        if (loadingController != null) {
            if (loadingController.isShowing()) {
                loadingController.dismiss();
            }
        }
    }

    @Override
    public void finish() {
        // Every finish path, including cancel, save and the exit dialog, gets the same exit
        // animation.
        super.finish();
        AppUtils.overrideExitTransition(this, Attributes.exit_anim);
    }

    /**
     * The shape panel holds the eraser controls. Its size slider drives the same paintView stroke
     * size as the brush slider.
     */
    private void setupShapePanel() {
        shapePanel = findViewById(IdResources.layoutShape);
        if (shapePanel == null) return;
        AppUtils.setupPanel(shapePanel, largeScreen, topInset);
        // The button for modeEraseOff starts selected, which matches flagB starting as false.
        flagBOnButton = findViewById(IdResources.modeEraseOff);
        flagBOnButton.setOnClickListener(this::handleModeClick);
        flagBOnButton.setSelected(true);
        flagBOffButton = findViewById(IdResources.modeEraseOn);
        flagBOffButton.setOnClickListener(this::handleModeClick);

        shapeSizeSeekBar = findViewById(IdResources.sizeSeekBar);
        shapeSizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
            @Override public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
            @Override public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int size, boolean fromUser) {
                paintView.setStrokeSize(size, flagC);
            }
            @Override public void onProgressReleased(DiscreteSeekBar discreteSeekBar) { }
        });
        // Example: with minValue 8 in paint mode, the range runs from 8 to 96 and starts at 24. In
        // mask mode it runs from 8 to 160 and starts at 80.
        shapeSizeSeekBar.setMin(minValue);
        shapeSizeSeekBar.setProgress(defaultSize);
        shapeSizeSeekBar.setMax(defaultSize * (paintMode ? 4 : 2));
    }

    /**
     * Paint mode shows the color picker, alpha bar and fill-mode buttons. Mask mode shows only the
     * brush-mode buttons. The stroke size slider is present in both.
     */
    private void setupBrushPanel() {
        brushPanel = findViewById(IdResources.toolbarEdit);
        if (brushPanel == null) return;
        AppUtils.setupPanel(brushPanel, largeScreen, topInset);
        alphaSeekBar = findViewById(IdResources.alphaSeekBar);
        alphaSeekBar.setVisibility(paintMode ? View.VISIBLE : View.GONE);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change paintView's alpha. The programmatic reset to max in the
                // color listener does not reach paintView.
                if (fromUser && paintView != null) {
                    paintView.setAlpha(AppUtils.progressToAlpha(progress));
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // The brushModeOn button starts selected, which matches flagA starting as false.
        flagAOnButton = findViewById(IdResources.brushModeOn);
        flagAOnButton.setVisibility(paintMode ? View.GONE : View.VISIBLE);
        flagAOnButton.setOnClickListener(this::handleModeClick);
        flagAOnButton.setSelected(true);
        flagAOffButton = findViewById(IdResources.brushModeOff);
        flagAOffButton.setVisibility(paintMode ? View.GONE : View.VISIBLE);
        flagAOffButton.setOnClickListener(this::handleModeClick);
        flagCOnButton = findViewById(IdResources.fillModeOn);
        flagCOnButton.setVisibility(paintMode ? View.VISIBLE : View.GONE);
        flagCOnButton.setSelected(true);
        flagCOnButton.setOnClickListener(this::handleModeClick);
        flagCOffButton = findViewById(IdResources.fillModeOff);
        flagCOffButton.setVisibility(paintMode ? View.VISIBLE : View.GONE);
        flagCOffButton.setOnClickListener(this::handleModeClick);
        colorPicker = findViewById(IdResources.colorPicker);
        colorPicker.setOnColorChangeListener(new ColorChangeListener() {
            // A color changed while dragging only recolors the alpha bar and resets it to full.
            // paintView gets the color only in onStopTrackingTouch.
            @Override  public void onColorChange(ColorPickerSeekBar colorPicker, int color, int progress) {
                if (alphaSeekBar != null) {
                    alphaSeekBar.setColor(color);
                    alphaSeekBar.setProgress(alphaSeekBar.getMax());
                }
            }
            @Override public void onStartTrackingTouch(ColorPickerSeekBar colorPicker, int color, int progress) { }
            @Override public void onStopTrackingTouch(ColorPickerSeekBar colorPicker, int color, int progress) {
                if (paintView != null) {
                    paintView.setPaintColor(color);
                }
                if (alphaSeekBar != null) {
                    alphaSeekBar.setColor(color);
                    alphaSeekBar.setProgress(alphaSeekBar.getMax());
                }
            }
        });
        colorPicker.setVisibility(paintMode ? View.VISIBLE : View.GONE);
        // Used only by paintSizeSeekBar. The shape panel has its own copy, so both sliders set
        // paintView's stroke size directly.
        DiscreteSeekBar.OnProgressChangeListener listener = new DiscreteSeekBar.OnProgressChangeListener() {
            @Override public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
            @Override public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
            @Override public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int size, boolean fromUser) {
                paintView.setStrokeSize(size, flagC);
            }
            @Override public void onProgressReleased(DiscreteSeekBar discreteSeekBar) { }
        };
        paintSizeSeekBar = findViewById(IdResources.paintSizeSeekBar);
        paintSizeSeekBar.setOnProgressChangeListener(listener);
        paintSizeSeekBar.setMin(minValue);
        paintSizeSeekBar.setProgress(defaultSize);
        paintSizeSeekBar.setMax(defaultSize * (paintMode ? 4 : 2));
    }

    /**
     * Merges an overlay image into originalBitmap. computeCropRect picks the overlay region that
     * matches the source, and that region is stretched over the whole bitmap. It does nothing for
     * null info.
     */
    private void drawBitmapInfo(BitmapInfo info) {
        if (info == null) return;
        Matrix matrix = new Matrix();
        RectF rect = AppUtils.computeCropRect(sourceInfo, info.getRotatedHeight(), info.getRotatedWidth(), matrix, false);
        Bitmap temp = AppUtils.loadBitmap(info, true, false);
        RectF targetRect = new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        // Left and top are truncated, while right and bottom round to nearest. For example, a crop
        // of 10.7 to 99.6 becomes 10 to 100.
        new Canvas(originalBitmap).drawBitmap(temp,
                new Rect((int) rect.left, (int) rect.top, (int) (rect.right + 0.5f), (int) (rect.bottom + 0.5f)),
                targetRect, AppUtils.createPaint());
        AppUtils.recycleBitmap(temp);
    }

    /**
     * Closes the brush panel if it is open. Otherwise it pushes the current brush settings to
     * paintView and opens the panel. If the shape panel was open, the toolbar is already short, so
     * the panels are swapped without animating.
     */
    private void toggleBrushPanel() {
        if (ViewUtils.isVisible(brushPanel)) {
            // The hide path passes the two offsets in the reverse order from the show path below.
            AppUtils.animatePanelHeight(toolbarGroup, shortOffset, longOffset, hideAnimListener);
        } else {
            int size = paintSizeSeekBar.getProgress();
            // Mask mode always paints with defaultColor, because the color picker is hidden.
            int color = paintMode ? colorPicker.getColor() : defaultColor;
            paintView.selectBrush(size, color, flagA, flagC);
            if (ViewUtils.isVisible(shapePanel)) {
                shapePanel.setVisibility(View.GONE);
            } else {
                AppUtils.animatePanelHeight(toolbarGroup, longOffset, shortOffset, showAnimListener);
            }
            int[] xy = new int[2];
            brushButton.getLocationOnScreen(xy);
            // Centers the panel horizontally on the brush button.
            AppUtils.positionPanel(brushPanel, xy[0] + (brushButton.getWidth() / 2), longOffset - shortOffset, topInset);
        }
        // The button is marked selected on both open and close. handleToolClick deselects the
        // shape button.
        brushButton.setSelected(true);
    }

    private void postFinish(boolean result) {
        // saveDrawing calls this from its background task's callbacks, so the finish is posted to
        // the UI thread.
        runOnUiThread(() -> finishWithResult(result));
    }

    private void handleActionClick(View v) {
        int id = v.getId();
        if (id == IdResources.btn_close) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == IdResources.btn_save) {
            saveDrawing();
        } else if (id == IdResources.btn_redo) {
            // Redo and clear are gated by the inherited allowClick rather than by the animating
            // flag.
            if (allowClick()) paintView.redo();
        } else if (id == IdResources.btn_clear) {
            if (allowClick()) paintView.clear();
        }
    }

    /**
     * Returns RESULT_CANCELED when nothing changed. Otherwise it builds the result bitmap off the
     * UI thread and finishes with RESULT_OK only if the task returns true.
     */
    private void saveDrawing() {
        if (!paintView.hasChanges()) {
            //変更なし
            postFinish(false);
            return;
        }
        loadingController.show(false);
        new BackgroundTask<Void, Boolean>(getComponentLifecycle()) {
            @Override protected Boolean doInBackground(Void unused) {
                try {
                    // The bitmap is owned by this task from here. Each replacement below recycles
                    // the bitmap it replaces.
                    Bitmap mesh = paintView.getScaleBitmap();
                    if (!AppUtils.isValidBitmap(mesh)) return false;
                    boolean result = true;
                    final BitmapInfo info = new BitmapInfo();
                    info.setHandler(AppUtils.newHandler());
                    info.setFlipV(sourceInfo.isFlippedV());
                    info.setFlipH(sourceInfo.isFlippedH());
                    info.setDegree(sourceInfo.getDegree());
                    // The result info copies the source's flips and rotation, so the strokes are
                    // turned to match the unrotated image.
                    if (info.isTransformed()) {
                        // These are the pre-transform dimensions. For sideways images they become
                        // the output size whenever no saved base is loaded.
                        int orgWidth = mesh.getWidth();
                        int orgHeight = mesh.getHeight();
                        Bitmap temp = AppUtils.applyTransform(info, mesh);
                        // If the transform fails, the untransformed bitmap is kept rather than
                        // aborting.
                        if (AppUtils.isValidBitmap(temp)) {
                            AppUtils.recycleBitmap(mesh);
                            mesh = temp;
                        }
                        //回転した場合
                        if (info.isSideways()) {
                            float viewW = sourceInfo.getImageWidth();
                            float viewH = sourceInfo.getImageHeight();
                            float viewRatio = paintView.getPainWidth() / (float) paintView.getPaintHeight();

                            // Example: a paint view of 1080x1920 gives a viewRatio of 0.5625. A
                            // 1000x2000 source (0.5) uses fitHeightToFitWidth. A 2000x1000 source
                            // (viewH/viewW 0.5) uses fitWidthToFitHeight. A 1000x1200 source
                            // matches neither and uses fitWidthToFitWidth.
                            if (viewRatio < 1f) {
                                //縦長
                                if ((viewW / viewH) < viewRatio) {
                                    mesh = fitHeightToFitWidth(orgWidth, orgHeight, mesh);

                                } else if ((viewH / viewW) < viewRatio) {
                                    mesh = fitWidthToFitHeight(orgWidth, orgHeight, mesh);
                                } else {
                                    mesh = fitWidthToFitWidth(orgWidth, orgHeight, viewW, viewH, mesh);
                                }

                            } else {
                                //正方形　横長
                                if ((viewW / viewH) > viewRatio) {
                                    mesh = fitHeightToFitWidth(orgWidth, orgHeight, mesh);
                                } else if ((viewH / viewW) > viewRatio) {
                                    mesh = fitWidthToFitHeight(orgWidth, orgHeight, mesh);
                                } else {
                                    mesh = fitWidthToFitWidth(orgWidth, orgHeight, viewW, viewH, mesh);
                                }
                            }
                        }
                    }

                    // A newly created ARGB_8888 bitmap is fully transparent, so sameAs is true
                    // only when every stroke was erased.
                    Bitmap nothing = Bitmap.createBitmap(mesh.getWidth(), mesh.getHeight(), Bitmap.Config.ARGB_8888);
                    boolean noChange = nothing.sameAs(mesh);
                    AppUtils.recycleBitmap(nothing);
                    // For an empty drawing, the result info is cleared but the result stays true,
                    // so the caller still gets RESULT_OK with no result info.
                    if (noChange) {
                        AppUtils.recycleBitmap(mesh);
                        AppUtils.setResultInfo(null);
                    } else {
                        // The result reflects whether saveBitmap succeeded.
                        result = info.saveBitmap(mesh);
                        AppUtils.setResultInfo(info);
                    }
                    return result;
                } catch (Exception e) {
                    AppUtils.logException(e);
                    return false;
                }
            }

            // Failures in the task, like a false result, end with RESULT_CANCELED.
            @Override protected void onError(Throwable throwable) {
                onSaveFinished(false);
            }

            @Override protected void onPostExecute(Boolean result) {
                onSaveFinished(result);
            }

            protected void onSaveFinished(Boolean result) {
                postFinish(result);
            }
        }.execute(null);
    }

    private void finishWithResult(boolean result) {
        Intent data = new Intent();
        // The result intent carries no extras. The saved image travels through
        // AppUtils.setResultInfo.
        setResult(result ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    /**
     * Cuts from src the largest centered region with the aspect ratio width:height and stretches
     * it to a new width x height bitmap. Example: with width 1080, height 1920 and src 1920x1080,
     * the scale is 0.5625. The region is 607.5 wide and starts at 656.25, giving Rect(656, 0,
     * 1264, 1080). That region is drawn to fill 1080x1920. src is recycled, and savedInfo is not
     * used here.
     */
    private Bitmap fitHeightToFitWidth(int width, int height, Bitmap src) {
        AppUtils.log("TAG12345", "fitHeightToFitWidth");
        RectF targetRect = new RectF(0, 0, width , height);
        RectF viewRect = new RectF(0, 0, src.getWidth(), src.getHeight());
        Matrix matrix = new Matrix();
        // Here the mapping goes from the output rectangle into src, not the other way, so
        // targetRect ends up as the source region to cut.
        matrix.setRectToRect(targetRect, viewRect, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(targetRect);
        viewRect.set(0, 0, width, height);

        Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(src,
                new Rect((int) targetRect.left, (int) targetRect.top, (int) (targetRect.right + 0.5f), (int) (targetRect.bottom + 0.5f)),
                viewRect, AppUtils.createPaint());
        AppUtils.recycleBitmap(src);
        return dst;
    }

    /**
     * Scales all of src, centered, into the output, which is either a new width x height bitmap or
     * the reloaded saved result. Example: with src 1920x1080 and output 1080x1920, the scale is
     * 0.5625. The fitted rect is (0, 656, 1080, 1263), widened to (0, 656, 1081, 1264) before
     * drawing.
     */
    private Bitmap fitWidthToFitHeight(int width, int height, Bitmap src) {
        AppUtils.log("TAG12345", "fitWidthToFitHeight");
        RectF targetRect = new RectF(0, 0, src.getWidth(), src.getHeight());
        Bitmap dst;
        if (savedInfo == null) {
            dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            dst = AppUtils.loadBitmap(savedInfo, false, false);
        }
        RectF viewRect = new RectF(0, 0,dst.getWidth(), dst.getHeight());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(targetRect, viewRect, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(targetRect);
        Rect rect = new Rect((int) targetRect.left, (int) targetRect.top, (int) targetRect.right, (int) targetRect.bottom);

        Canvas canvas = new Canvas(dst);
        Paint paint = AppUtils.createPaint();
        // With a saved base, only the area about to be covered is cleared. Earlier strokes outside
        // it stay.
        if (savedInfo == null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(rect, paint);
            paint.setXfermode(null);
        }
        // The rect was truncated to integers, so it is grown by one pixel to cover the cut-off
        // fraction.
        rect.right = rect.right + 1;
        rect.bottom = rect.bottom + 1;
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), rect, paint);
        AppUtils.recycleBitmap(src);
        return dst;
    }

    /**
     * Fits the source image's aspect (viewW x viewH) centered into both src and the output, and
     * copies one region onto the other. Example: with viewW 1000, viewH 1200 and src 1920x1080,
     * the source region is (510, 0, 1410, 1080). With an output of 1080x1920, the target is (0,
     * 312, 1080, 1608), grown to (0, 312, 1081, 1609).
     */
    private Bitmap fitWidthToFitWidth(int width, int height, float viewW, float viewH, Bitmap src) {
        AppUtils.log("TAG12345", "fitWidthToFitWidth");
        RectF baseRect = new RectF(0, 0, viewW, viewH);
        RectF targetRect = new RectF(0, 0, src.getWidth(), src.getHeight());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(baseRect, targetRect, Matrix.ScaleToFit.CENTER);
        RectF src_fit = new RectF();
        matrix.mapRect(src_fit, baseRect);
        // The matrix is reset so it can be reused for the output mapping.
        matrix.reset();

        Bitmap dst;
        if (savedInfo == null) {
            dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            dst = AppUtils.loadBitmap(savedInfo, false, false);
        }
        RectF target_fit = new RectF(0, 0, dst.getWidth(), dst.getHeight());
        matrix.setRectToRect(baseRect, target_fit, Matrix.ScaleToFit.CENTER);
        targetRect.set(0, 0, 0, 0);
        matrix.mapRect(targetRect, baseRect);
        Rect targetFitRect = new Rect((int) targetRect.left, (int) targetRect.top, (int) targetRect.right, (int) targetRect.bottom);

        //下地を描画
        Canvas canvas = new Canvas(dst);
        Paint paint = AppUtils.createPaint();
        // This works the same as in fitWidthToFitHeight: a full clear for a new bitmap, or only
        // the target area for a saved base.
        if (savedInfo == null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(targetFitRect, paint);
            paint.setXfermode(null);
        }
        targetFitRect.right = targetFitRect.right + 1;
        targetFitRect.bottom = targetFitRect.bottom + 1;
        canvas.drawBitmap(src, new Rect((int) src_fit.left, (int) src_fit.top, (int) (src_fit.right + 0.5f), (int) (src_fit.bottom + 0.5f)), targetFitRect, paint);
        AppUtils.recycleBitmap(src);
        return dst;
    }

    /**
     * The banner is first set up through the inherited lifecycle callbacks, then loaded once the
     * base activity reports it is ready.
     */
    private void startLoading() {
        lifecycleCallbacks.initBanner(this);
        runWhenReady(this::loadDefaultBanner);
    }

    private void loadDefaultBanner() {
        showBanner(AppUtils.showAds);
    }

    /**
     * The current AppUtils.showAds value decides whether the banner loads as enabled. It is read
     * again on each call.
     */
    private void showBanner(boolean enable) {
        BannerAds.loadBannerFor(this, (MaxHeightFrameLayout) findViewById(IdResources.layoutAd), 0, true, enable);
    }

    /**
     * The banner is reloaded whenever the app returns to the foreground.
     */
    @Override protected void onAppForeground() {
        super.onAppForeground();
        showBanner(AppUtils.showAds);
    }

    /**
     * Each pair of buttons keeps exactly one selected. The flag is set and pushed to paintView, so
     * later selectBrush or selectEraser calls reuse it.
     */
    private void handleModeClick(View v) {
        int id = v.getId();
        if (id == IdResources.brushModeOn) {
            flagAOnButton.setSelected(true);
            flagAOffButton.setSelected(false);
            flagA = false;
            paintView.setBrushMode(false);
        } else if (id == IdResources.brushModeOff) {
            flagAOnButton.setSelected(false);
            flagAOffButton.setSelected(true);
            flagA = true;
            paintView.setBrushMode(true);
        } else if (id == IdResources.modeEraseOff) {
            flagBOnButton.setSelected(true);
            flagBOffButton.setSelected(false);
            flagB = false;
            // The shape panel's mode also goes to setBrushMode, the same paintView setting the
            // brush panel's flagA controls.
            paintView.setBrushMode(false);
        } else if (id == IdResources.modeEraseOn) {
            flagBOnButton.setSelected(false);
            flagBOffButton.setSelected(true);
            flagB = true;
            paintView.setBrushMode(true);
        } else if (id == IdResources.fillModeOn) {
            flagCOnButton.setSelected(true);
            flagCOffButton.setSelected(false);
            flagC = false;
            paintView.setFillMode(false);
        } else if (id == IdResources.fillModeOff) {
            flagCOnButton.setSelected(false);
            flagCOffButton.setSelected(true);
            flagC = true;
            paintView.setFillMode(true);
        }
    }

    /**
     * While a panel animation runs, every click here is dropped, undo included, so a panel cannot
     * be toggled mid-animation.
     */
    private void handleToolClick(View v) {
        if (animating) return;
        int id = v.getId();
        if (id == IdResources.btn_brush) {
            toggleBrushPanel();
            shapeButton.setSelected(false);
        } else if (id == IdResources.btn_shape) {
            toggleShapePanel();
            brushButton.setSelected(false);
        } else if (id == IdResources.btn_undo) {
            paintView.undo();
        }
    }

    /**
     * This mirrors toggleBrushPanel for the eraser. Opening it passes the shape slider's size and
     * flagB to paintView.selectEraser, and an open brush panel is swapped out without animating.
     */
    private void toggleShapePanel() {
        if (ViewUtils.isVisible(shapePanel)) {
            AppUtils.animatePanelHeight(toolbarGroup, shortOffset, longOffset, hideAnimListener);
        } else {
            int size = shapeSizeSeekBar.getProgress();
            paintView.selectEraser(size, flagB);
            if (ViewUtils.isVisible(brushPanel)) {
                brushPanel.setVisibility(View.GONE);
            } else {
                AppUtils.animatePanelHeight(toolbarGroup, longOffset, shortOffset, showAnimListener);
            }
            int[] xy = new int[2];
            shapeButton.getLocationOnScreen(xy);
            AppUtils.positionPanel(shapePanel, xy[0] + (shapeButton.getWidth() / 2), (longOffset - shortOffset), topInset);
        }
        shapeButton.setSelected(true);
    }

    /**
     * Only the confirm button gets a handler. Cancelling leaves the activity open.
     */
    private void showExitDialog() {
        AppDialogs.showTextDialogWithButtons(this, getString(Strings.dlg_exit_message), this::onExitConfirmed, null);
    }

    /**
     * Finishing here sets no result, so the caller gets the activity's default canceled result.
     */
    private void onExitConfirmed(DialogInterface d, int w) {
        finish();
    }
}
