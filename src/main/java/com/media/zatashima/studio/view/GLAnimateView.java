package com.media.zatashima.studio.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.media.zatashima.studio.encoder.Compression;
import com.media.zatashima.studio.model.BitmapInfo;

import callback.OnBoundChangedListener;
import callback.OnEffectInitCallback;
import app.callbacks.UiCallback;

import app.filter.FilterType;
import app.filter.GlUtil;

import app.filters.AppUtils;
import app.filters.FilterFactory;

import app.ui.AspectRatio;
import app.ui.BackgroundType;
import app.ui.FrameSide;
import ui.ScaleType;

import effects.FilterAdjuster;
import effects.FilterChain;
import effects.GlFilter;
import effects.StickerOverlayFilter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLAnimateView is a custom OpenGL ES view that renders all animation layers
 * (background, photo adjustments, drawing overlays, eraser, shapes, and frames)
 * within a single {@link GLSurfaceView}.
 */
public class GLAnimateView extends GLSurfaceView implements GLSurfaceView.Renderer {

    // Preallocated GL buffers (created once per instance, reused for every draw call)
    private final FloatBuffer bitmapTexCoords;    // texture coords for the main photo quad
    private final FloatBuffer drawingTexCoords;   // texture coords for the drawing overlay
    private final FloatBuffer eraserTexCoords;    // texture coords for the eraser overlay
    private final FloatBuffer frameTexCoords;     // full-surface texture coords for the frame quad
    private final FloatBuffer blurTexCoords;      // texture coords for the blurred background quad
    private final FloatBuffer shapeTexCoords;     // full-surface texture coords for the shape layer

    private final FloatBuffer frameVertices;      // vertex positions for the frame quad
    private final FloatBuffer backgroundVertices; // vertex positions for the background fill quad

    // Model matrix encoding rotation and horizontal/vertical flip for the main photo
    private final float[] modelMatrix = new float[16];

    // Normalized [left, top, width, height] of the background bounds, passed to the background shader
    private final float[] normalizedRect = {0.0f, 0.0f, 0.0f, 0.0f};

    private boolean bitmapReady;    // true once uploadBitmap() succeeds for the current photo
    private boolean allowDraw;      // gate: draw calls are skipped until this is true

    private int surfaceW;           // GL surface width in pixels
    private int surfaceH;           // GL surface height in pixels
    private int blurW;              // blur pass width (computed from the blur rect)
    private int blurH;              // blur pass height (computed from the blur rect)
    private int bitmapW;            // base photo quad width used by adjustment shaders
    private int bitmapH;            // base photo quad height used by adjustment shaders

    private float surfaceAspect;
    private float layoutW;          // cached layout bounds width for the background shader
    private float layoutH;          // cached layout bounds height for the background shader
    private float boundsW;          // clip width passed to the sticker shader for rounded corners
    private float boundsH;          // clip height passed to the sticker shader for rounded corners
    private float shapeW;           // saved clip width for the shape layer
    private float shapeH;           // saved clip height for the shape layer

    private int bitmapTex = -1;
    private int frameTex = -1;
    private int drawingTex = -1;
    private int eraserTex = -1;
    private int blurTex = -1;
    private int shapeTex = -1;

    private BitmapInfo bitmapInfo;
    private BitmapInfo frameBitmapInfo;
    private BitmapInfo eraserBitmapInfo;
    private BitmapInfo drawingBitmapInfo;
    private BitmapInfo blurBackgroundInfo;
    private BitmapInfo shapeBitmapInfo;

    private FilterChain adjustmentChain;    // chain containing [adjust filter, effect filter]
    private FilterChain blurChain;          // blur chain for blurred backgrounds
    private GlFilter frameFilter;           // NoEffect filter used to draw the frame texture
    private StickerOverlayFilter stickerFilter; // draws the photo with the drawing, eraser and shape overlays
    private GlFilter backgroundFilter;      // draws the background fill
    private final FilterAdjuster filterAdjuster = new FilterAdjuster();  // wrapper for a single-value effect filter

    // Called once after the first frame has been drawn
    private UiCallback drawFirstFrameListener;
    private OnBoundChangedListener boundChangedListener;
    private OnEffectInitCallback effectInitCallback;

    // brightness, contrast, exposure, hue, saturation, white balance
    private final int adjustments[] = {50, 50, 50, 0, 50, 50};
    private final float drawingCenter[] = {0.5f, 0.5f};
    private final float eraserCenter[] = {0.5f, 0.5f};
    private final float drawingScale[] = {1.0f, 1.0f};
    private final float eraserScale[] = {1.0f, 1.0f};

    private final Matrix layoutMatrix = new Matrix();
    private final Matrix drawingMatrix = new Matrix();
    private final Matrix eraserMatrix = new Matrix();
    private final Matrix frameMatrix = new Matrix();
    private final Matrix blurMatrix = new Matrix();

    private FrameSide frameType = FrameSide.FULL;               // which edge(s) the frame overlays
    private AspectRatio aspectRatio = AspectRatio.RATIO_FREE;   // constrains the drawable content area
    private ScaleType scaleType = ScaleType.FIT_CENTER;         // how the image is fit into the content rect
    private BackgroundType backgroundType = BackgroundType.TRANSPARENT; // current background rendering style
    private FilterType effectType = FilterType.NO_EFFECT;       // active photo effect
    private int margin;         // margin value, converted to an inset by AppUtils.getInsetValue
    private int cornerRadius;   // clip corner radius, forwarded to the sticker shader
    private int startColor;     // background gradient start color (ARGB int)
    private int endColor;       // background gradient end color (ARGB int)

    // Scratch rects for the layout math of each layer
    private final RectF cropRect = new RectF();
    private final RectF tempRect = new RectF();
    private final RectF drawingRect = new RectF();
    private final RectF drawingImageRect = new RectF();
    private final RectF eraserRect = new RectF();
    private final RectF eraserImageRect = new RectF();
    private final RectF frameRect = new RectF();
    private final RectF frameImageRect = new RectF();
    private final RectF blurRect = new RectF();
    private final RectF blurViewRect = new RectF();


    private final RectF contentRect = new RectF();  // padded content area passed to shaders for clipping
    private final RectF boundsRect = new RectF();   // unpadded layout area used for background fill

    private final float backgroundColor;

    public GLAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All drawing uses GLES20 programs, so an ES 2 context is required.
        setEGLContextClientVersion(2);
        // The 8-bit alpha channel is needed for the translucent surface, and no stencil buffer is
        // requested.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setRenderer(this);
        // Use an alpha-capable surface so the transparent background works
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Frames are only drawn on requestRender, which is why every setter ends by requesting a
        // render.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Match the system background appearance for the current light or dark mode
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The same value is used for R, G and B in every clear.
        backgroundColor = (uiMode == Configuration.UI_MODE_NIGHT_YES) ? 0.1216f : 0.9804f;

        // Allocate per-instance buffers sized for one quad (4 vertices x 2 components x 4 bytes = 32 bytes)
        bitmapTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) bitmapTexCoords).position(0);

        // Vertex positions of the photo quad, rewritten by updateViewVertices.
        viewVertices = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) viewVertices).position(0);

        frameVertices = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) frameVertices).position(0);

        drawingTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) drawingTexCoords).position(0);

        eraserTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) eraserTexCoords).position(0);



        // This buffer is written once and never changed. Its vertex order matches the one used for
        // the crop coordinates.
        frameTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(new float[]{
                        0.0f, 0.0f,
                        0.0f, 1.0f,
                        1.0f, 0.0f,
                        1.0f, 1.0f
                });
        ((Buffer) frameTexCoords).position(0);

        blurTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) blurTexCoords).position(0);

        backgroundVertices = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) backgroundVertices).position(0);

        // The shape layer uses full-surface texture coords
        shapeTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(new float[]{
                        0.0f, 0.0f,
                        0.0f, 1.0f,
                        1.0f, 0.0f,
                        1.0f, 1.0f
                });
        ((Buffer) shapeTexCoords).position(0);
    }

    /**
     * Runs the blur chain on the given texture at the blur texture size
     * and restores the surface viewport afterwards.
     */
    private int processBlurPass(int srcTex) {
        int bs = AppUtils.textureSize;
        // blurChain framebuffers are created at textureSize x textureSize in updateFilterSizes, so
        // the viewport must match them. It has to be restored afterwards, or the background and
        // sticker passes would draw into a bs x bs region.
        GLES20.glViewport(0, 0, bs, bs);

        // The texel size uses blurW/blurH from updateBlurBackground rather than the texture size,
        // so the blur step follows the aspect of the blurred region.
        blurChain.setTexelSize(blurW, blurH);
        int blurred = blurChain.process(srcTex, blurTexCoords,
                false);
        GLES20.glViewport(0, 0, surfaceW, surfaceH);
        return blurred;
    }

    /**
     * Recomputes the texture coordinates, model matrix, and {@link #bitmapW} / {@link #bitmapH}
     * for the current crop rect, rotation, and flip state.
     */
    private void updateBitmapTransform() {
        if (bitmapInfo == null) return;

        RectF cropRect = bitmapInfo.getCropRect(); // normalized [0,1] coords of the visible region
        // For sideways images the content width and height are swapped before fitting, because the
        // window is measured in unrotated image pixels.
        boolean isSwap = bitmapInfo.isSideways();

        // Example: a 4000x3000 image with a full crop and a 1000x1000 content rect. The square
        // fitted into the crop is 3000x3000 at left 500, which gives normalized coords left 0.125,
        // right 0.875, top 0, bottom 1.
        if (scaleType == ScaleType.CROP_CENTER) {
            // Convert the crop to pixel coords of the image
            int iBW = bitmapInfo.getImageWidth();
            int iBH = bitmapInfo.getImageHeight();
            this.cropRect.set(cropRect.left * iBW, cropRect.top * iBH,
                    cropRect.right * iBW, cropRect.bottom * iBH);

            // Fit a window with the content rect's aspect ratio into the crop
            if (isSwap) {
                tempRect.set(0, 0, contentRect.height(), contentRect.width());
            } else {
                tempRect.set(0, 0, contentRect.width(), contentRect.height());
            }
            layoutMatrix.reset();
            layoutMatrix.setRectToRect(tempRect, this.cropRect, Matrix.ScaleToFit.CENTER);
            layoutMatrix.mapRect(tempRect);

            // Convert back to normalized coords
            this.cropRect.set(tempRect.left / iBW, tempRect.top / iBH,
                    tempRect.right / iBW, tempRect.bottom / iBH);
            // From here the local refers to the scratch field, so the rect returned by getCropRect
            // is never modified.
            cropRect = this.cropRect;
        }

        // Upload the visible crop region as the four texture coordinate pairs
        ((Buffer) bitmapTexCoords.put(new float[]{
                cropRect.left, cropRect.top,
                cropRect.left, cropRect.bottom,
                cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom
        })).position(0);

        // The matrix starts from identity on every call so flips and rotations from earlier calls
        // do not accumulate.
        android.opengl.Matrix.setIdentityM(modelMatrix, 0);

        if (bitmapInfo.isFlipped()) {
            float scaleX = bitmapInfo.isFlippedH() ? -1.0f : 1.0f;
            float scaleY = bitmapInfo.isFlippedV() ? -1.0f : 1.0f;
            // scaleM followed by rotateM multiplies on the right, so vertices are rotated first
            // and flipped second. Swapping the two calls changes the result for images that are
            // both rotated and flipped.
            android.opengl.Matrix.scaleM(modelMatrix, 0, scaleX, scaleY, 1.0f);
        }

        if (bitmapInfo.isRotated()) {
            android.opengl.Matrix.rotateM(modelMatrix, 0, bitmapInfo.getDegree(), 0f, 0f, 1f);
        }

        // The int cast truncates. Example: not sideways, rotated height 3000, rotated width 4000,
        // crop width 0.5 and crop height 1 give bitmapW 1500 and bitmapH 4000. A result of 0 makes
        // onDrawFrame fall back to the surface size.
        if (isSwap) {
            bitmapW = (int) (bitmapInfo.getRotatedHeight() * cropRect.height());
            bitmapH = (int) (bitmapInfo.getRotatedWidth() * cropRect.width());
        } else {
            bitmapW = (int) (bitmapInfo.getRotatedHeight() * cropRect.width());
            bitmapH = (int) (bitmapInfo.getRotatedWidth() * cropRect.height());
        }
    }

    /**
     * Returns the fitted position and size of the image for the active scale type,
     * as {@code [left, top, width, height]} in screen pixels.
     */
    private float[] getDisplayRect(boolean isContent) {
        // Returns [left, top, width, height]. Any failure yields an all-zero rect, which callers
        // reject through AppUtils.isValidRect.
        try {
            RectF rect = isContent ? contentRect : boundsRect;
            if (this.scaleType == ScaleType.FIT_CENTER) {
                return computeFitRect(rect);
            } else {
                return new float[]{rect.left, rect.top, rect.width(), rect.height()};
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            return new float[]{0.0f, 0.0f, 0.0f, 0.0f};
        }
    }

    /**
     * Places the photo quad in clip space. FIT_CENTER needs a non-null bitmapInfo. Other scale
     * types fill contentRect and keep the aspect through the texture coords from
     * updateBitmapTransform.
     */
    private void updateViewVertices() {
        float[] dst;
        float left;
        float top;
        float width;
        float height;
        if (scaleType == ScaleType.FIT_CENTER) {
            float cW = contentRect.width();
            float cH = contentRect.height();

            // Fit the image's display size into the content rect
            dst = AppUtils.getFitSize(bitmapInfo.getDisplayHeight(),
                    bitmapInfo.getDisplayWidth(),
                    cW, cH);

            // Keep the resulting rect centered inside the content rect
            left = contentRect.left + ((cW - dst[0]) / 2f);
            top = contentRect.top + ((cH - dst[1]) / 2f);
            width = dst[0];
            height = dst[1];
        } else {
            left = contentRect.left;
            top = contentRect.top;
            width = contentRect.width();
            height = contentRect.height();
        }
        ((Buffer) viewVertices.put(GlUtil.calculateRectVertices(left, top,
                width, height, surfaceW, surfaceH))).position(0);
    }

    private final FloatBuffer viewVertices;

    /**
     * Computes texture coordinates and scale/center for a single overlay layer (drawing or eraser).
     * These values describe where the layer occupies the base quad and how it is scaled.
     *
     * @param info    the layer's BitmapInfo (provides pixel size, orientation and flip state)
     * @param texRect scratch rect receiving the source texture coordinates
     * @param imgRect scratch rect for the layer's image rect
     * @param matrix  scratch matrix for rect mapping operations
     * @param outScale  receives {sx, sy} scale factors for the shader UV transformation
     * @param outCenter receives {cx, cy} center offsets for the shader UV transformation
     */
    private void computeLayerTransform(BitmapInfo info,
                                       RectF texRect,
                                       RectF imgRect,
                                       Matrix matrix,
                                       float[] outScale,
                                       float[] outCenter) {
        int oiW = info.getImageWidth();
        int oiH = info.getImageHeight();

        // Map the base photo's pixel range into the layer's pixel space using FIT_CENTER
        // so the texture is not distorted; the base crop rect then selects the visible region
        int iBW = bitmapInfo.getImageWidth();
        int iBH = bitmapInfo.getImageHeight();

        // texRect: the base photo's full image
        texRect.set(0f, 0f, iBW, iBH);

        // imgRect: the layer's full image
        imgRect.set(0, 0, oiW, oiH);

        // matrix: fit texRect into imgRect (preserve aspect ratio)
        matrix.reset();
        matrix.setRectToRect(texRect, imgRect, Matrix.ScaleToFit.CENTER);

        // texRect: apply the base photo's crop rect to select the visible region
        RectF c = bitmapInfo.getCropRect();
        texRect.set(c.left * iBW, c.top * iBH,
                c.right * iBW, c.bottom * iBH);
        matrix.mapRect(texRect);

        if (scaleType == ScaleType.CROP_CENTER) {
            // For sideways images the visible region is rotated relative to the base photo
            if (info.isSideways()) {
                imgRect.set(0, 0, contentRect.height(), contentRect.width());
            } else {
                imgRect.set(0, 0, contentRect.width(), contentRect.height());
            }
            matrix.reset();
            // The two-argument mapRect writes the mapped imgRect into texRect. texRect becomes a
            // window with the content aspect, centered in the previously selected region.
            matrix.setRectToRect(imgRect, texRect, Matrix.ScaleToFit.CENTER);
            matrix.mapRect(texRect, imgRect);
        }

        // Scale from [0..1] normalized space to the final texture region
        if (info.isSideways()) {
            // Sideways layers get an aspect correction. Example: surfaceAspect 0.5 and a 1000x1000
            // texRect give h = 500, so outScale = {0.5, 2}. The two factors are always
            // reciprocals.
            float h = surfaceAspect * texRect.height();
            outScale[0] = h / texRect.width();
            outScale[1] = texRect.width() / h;
        } else {
            outScale[0] = 1f;
            outScale[1] = 1f;
        }

        // Convert the texture region to normalized coords [0..1]
        texRect.set(texRect.left / oiW, texRect.top / oiH,
                texRect.right / oiW, texRect.bottom / oiH);

        outCenter[0] = texRect.centerX();
        outCenter[1] = texRect.centerY();

        // Mirror the corresponding axis for flipped images
        outScale[0] *= info.isFlippedH() ? -1.0f : 1.0f;
        outScale[1] *= info.isFlippedV() ? -1.0f : 1.0f;
    }

    private void updateContentRect() {
        // Start with the screen-fitted crop rect for the active aspect ratio
        RectF cr = AppUtils.getCropRect(surfaceW, surfaceH, aspectRatio);
        float left = cr.left < 0 ? 0f : cr.left;
        float top = cr.top < 0 ? 0f : cr.top;
        float right = cr.right > surfaceW ? surfaceW : cr.right;
        float bottom = cr.bottom > surfaceH ? surfaceH : cr.bottom;
        // contentRect is the drawable area requested by the current aspect ratio
        contentRect.set(left, top, right, bottom);
        // boundsRect stores the unpadded area used for layout callbacks and background fill
        boundsRect.set(contentRect);

        // Shrink the content rect by the inset computed from the margin
        float mm = AppUtils.getInsetValue(margin, contentRect.width(), contentRect.height());
        contentRect.inset(mm, mm);
    }

    private float[] computeFitRect(RectF rf) {
        try {
            float cW = rf.width();
            float cH = rf.height();

            // Fit the image's display size into the rect
            float[] dst = AppUtils.getFitSize(bitmapInfo.getDisplayHeight(),
                    bitmapInfo.getDisplayWidth(),
                    cW, cH);
            // Keep the resulting rect centered inside the given rect
            float left = rf.left + ((cW - dst[0]) / 2f);
            float top = rf.top + ((cH - dst[1]) / 2f);
            return new float[]{left, top, dst[0], dst[1]};
        } catch (Exception e) {
            // Provide one safe fallback so callers do not need null checks in the render path.
            return new float[]{0, 0, 0, 0};
        }
    }

    /**
     * forceUpdateRatio selects the whole processed photo as the blur source instead of its crop
     * region.
     */
    private void updateBlurBackground(boolean forceUpdateRatio) {
        // Blur only runs once normalizedRect has a positive width and height, which updateLayout
        // provides. The negated comparisons also reject NaN.
        if ((backgroundType != BackgroundType.BLUR_EXTERNAL && backgroundType != BackgroundType.BLUR) ||
                !(normalizedRect[2] > 0) || !(normalizedRect[3] > 0)) {
            return;
        }
        // Select the bitmap info used as the blur source.
        BitmapInfo blInfo = (backgroundType == BackgroundType.BLUR_EXTERNAL && blurBackgroundInfo != null) ? blurBackgroundInfo : bitmapInfo;

        if (blInfo == null) return;

        float vW;
        float vH;

        // onDrawFrame passes true when the photo went through adjustmentChain. The source is then
        // the chain output, which already holds the cropped photo at display size, so it is
        // sampled in full. The raw photo texture is instead sampled through its crop rect.
        if (forceUpdateRatio && blInfo == bitmapInfo) {
            // The processed photo texture covers the whole display size
            vW = blInfo.getDisplayHeight();
            vH = blInfo.getDisplayWidth();
            blurRect.set(0, 0, vW, vH);
        } else {
            RectF cropRect = blInfo.getCropRect();
            vW = blInfo.getRotatedHeight();
            vH = blInfo.getRotatedWidth();
            blurRect.set(cropRect.left * vW,
                    cropRect.top * vH,
                    cropRect.right * vW,
                    cropRect.bottom * vH);
        }

        // Fit the layout rect into the source region
        blurViewRect.set(0, 0, layoutW, layoutH);
        blurMatrix.reset();
        blurMatrix.setRectToRect(blurViewRect, blurRect, Matrix.ScaleToFit.CENTER);
        blurMatrix.mapRect(blurViewRect);

        // Get the size of the blur content
        float adjustW = blurViewRect.width();
        float adjustH = blurViewRect.height();
        float blurRatio = adjustW / adjustH;
        // The blur target keeps about maxPixels pixels at the layout aspect. If maxPixels were
        // 40000 and the ratio 4, the result would be 400x100. A layout height of 0 would make the
        // ratio infinite.
        this.blurW = (int) Math.sqrt(AppUtils.maxPixels * blurRatio);
        this.blurH = (int) Math.sqrt(AppUtils.maxPixels / blurRatio);

        if (backgroundType == BackgroundType.BLUR) {
            // Trim the edges of the source region
            float modW = adjustW * 0.05f;
            float modH = adjustH * 0.05f;
            blurViewRect.inset(modW, modH);
        }

        // Convert to normalized coords for texture mapping
        blurRect.set(blurViewRect.left / vW,
                blurViewRect.top / vH,
                blurViewRect.right / vW,
                blurViewRect.bottom / vH);

        float[] coords = new float[8];
        coords[0] = blurRect.left;
        coords[1] = blurRect.top;
        coords[2] = blurRect.left;
        coords[3] = blurRect.bottom;
        coords[4] = blurRect.right;
        coords[5] = blurRect.top;
        coords[6] = blurRect.right;
        coords[7] = blurRect.bottom;
        ((Buffer) blurTexCoords.put(coords)).position(0);
    }



    private void clearSurface() {
        GLES20.glClearColor(backgroundColor, backgroundColor, backgroundColor, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Releases the filters that have been created and deletes all textures.
     */
    private void releaseResources() {
        if (adjustmentChain != null) adjustmentChain.destroy();
        if (frameFilter != null) frameFilter.releaseProgram();
        if (stickerFilter != null) stickerFilter.releaseProgram();
        if (backgroundFilter != null) backgroundFilter.releaseProgram();
        if (blurChain != null) {
            blurChain.destroy();
        }

        deleteTextures();
    }
    /**
     * Applies the background type and colors and makes sure the background bounds are known.
     */
    private void setBackgroundInternal(BackgroundType type, int startCol, int endCol) {
        // Apply the new background type and colors used by the backgroundFilter
        backgroundType = type;
        startColor = startCol;
        endColor = endCol;

        if (backgroundType == BackgroundType.TRANSPARENT) {
            // A transparent background zeroes the rect, which also disables updateBlurBackground.
            normalizedRect[0] = normalizedRect[1] = normalizedRect[2] = normalizedRect[3] = 0;
        } else {
            // Compute normalizedRect if it is not known yet
            if (Float.compare(normalizedRect[2], 0) <= 0 || Float.compare(normalizedRect[3], 0) <= 0) {
                // Only the surface bounds are rebuilt here; the image and frame quads are left as
                // they are.
                updateLayout(false, true, false);
            }
        }
        requestRender();
    }

    /**
     * Rebuilds texture coordinates and the scale/center uniforms for the drawing overlay layer.
     */
    private void updateDrawingVertices() {
        if (drawingBitmapInfo == null) return;
        computeLayerTransform(drawingBitmapInfo, drawingRect, drawingImageRect, drawingMatrix,
                drawingScale, drawingCenter);

        // Upload the visible source region of the drawing texture
        ((Buffer) drawingTexCoords.put(new float[]{
                drawingRect.left, drawingRect.top, drawingRect.left, drawingRect.bottom,

                drawingRect.right, drawingRect.top, drawingRect.right, drawingRect.bottom

        })).position(0);
    }

    /**
     * Returns -1, the "no texture" marker for every handle field, if GL reports an error.
     */
    private int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            return -1;
        }

        return textures[0];
    }

    /**
     * Rebuilds texture coordinates, scale, and center for the eraser overlay layer.
     */
    private void updateEraserVertices() {
        if (eraserBitmapInfo == null) return;
        computeLayerTransform(eraserBitmapInfo, eraserRect, eraserImageRect, eraserMatrix,
                eraserScale, eraserCenter);
        // Upload the visible source region of the eraser texture
        ((Buffer) eraserTexCoords.put(new float[]{
                eraserRect.left, eraserRect.top, eraserRect.left, eraserRect.bottom,

                eraserRect.right, eraserRect.top, eraserRect.right, eraserRect.bottom
        })).position(0);
    }

    /** Reapplies the adjustment values and forwards the surface size to the active filters. */
    private void updateFilterSizes() {
        // The adjustment chain renders at surface size. The blur chain renders at textureSize,
        // matching the viewport set in processBlurPass.
        if (filterChainHasColorFilter()) {
            GlFilter gl = adjustmentChain.getFilter(0);
            gl.setFloatArray(new float[]{adjustments[0], adjustments[1], adjustments[2],
                    adjustments[3], adjustments[4], adjustments[5]});
            adjustmentChain.initFramebuffers(surfaceW, surfaceH);
        }
        if (stickerFilter != null) {
            stickerFilter.setFrameSize(surfaceW, surfaceH);
        }
        if (backgroundFilter != null) {
            backgroundFilter.setFrameSize(surfaceW, surfaceH);
        }
        if (blurChain != null) {
            blurChain.initFramebuffers(AppUtils.textureSize, AppUtils.textureSize);
        }
    }

    /**
     * The chain is expected to hold exactly [adjust, effect]; getFilter(0) is therefore the adjust
     * filter.
     */
    private boolean filterChainHasColorFilter() {
        return adjustmentChain != null &&
                adjustmentChain.getFilters() != null &&
                adjustmentChain.getFilters().size() == 2;
    }

    /**
     * Generates and uploads a texture from a file-based photo layer.
     * This runs on the GL thread.
     */
    private boolean uploadBitmap() {
        if (bitmapInfo == null) return false;
        // Default texture parameters are only set on a new handle; a reused handle keeps them.
        if (bitmapTex == -1) { // no texture already created
            bitmapTex = createTexture();
            if (bitmapTex == -1) return false;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTex);
            GlUtil.setDefaultTexParams();
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTex); // use existent texture
        }
        // The result becomes bitmapReady, which gates onDrawFrame.
        boolean res = Compression.decompressToTexture(bitmapInfo.getFilePath(),
                bitmapInfo.getImageWidth(),
                bitmapInfo.getImageHeight()); // fill texture

        // The quad and crop transform are rebuilt because the photo's size and crop may have
        // changed.
        updateViewVertices();
        updateBitmapTransform();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return res;
    }

    private void uploadBlurBackground() {
        if (blurBackgroundInfo == null) return;
        if (blurTex == -1) { // no texture already created
            blurTex = createTexture();
            if (blurTex == -1) return;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTex);
            GlUtil.setDefaultTexParams();
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTex); // use existent texture
        }
        Compression.decompressToTexture(blurBackgroundInfo.getFilePath(),
                blurBackgroundInfo.getImageWidth(),
                blurBackgroundInfo.getImageHeight()); // fill texture

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Generates or reuses a texture for the drawing overlay, then attaches a file-based bitmap.
     */
    private void uploadDrawing() {
        if (drawingBitmapInfo == null) return;
        if (drawingTex == -1) { // no texture already created
            drawingTex = createTexture();
            if (drawingTex == -1) return;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, drawingTex);
            GlUtil.setDefaultTexParams();
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, drawingTex); // use existent texture
        }
        Compression.decompressToTexture(drawingBitmapInfo.getFilePath(),
                drawingBitmapInfo.getImageWidth(),
                drawingBitmapInfo.getImageHeight()); // fill texture

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Generates or reuses a texture for the eraser overlay, then attaches a file-based bitmap.
     */
    private void uploadEraser() {
        if (eraserBitmapInfo == null) return;
        if (eraserTex == -1) { // no texture already created
            eraserTex = createTexture();
            if (eraserTex == -1) return;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, eraserTex);
            GlUtil.setDefaultTexParams();
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, eraserTex); // use existent texture
        }
        Compression.decompressToTexture(eraserBitmapInfo.getFilePath(),
                eraserBitmapInfo.getImageWidth(),
                eraserBitmapInfo.getImageHeight()); // fill texture

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private void uploadFrame() {
        if (frameBitmapInfo == null) return;
        if (frameTex == -1) { // no texture already created
            frameTex = createTexture();
            if (frameTex == -1) return;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTex);
            GlUtil.setDefaultTexParams();
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTex); // use existent texture
        }
        Compression.decompressToTexture(frameBitmapInfo.getFilePath(),
                frameBitmapInfo.getImageWidth(),
                frameBitmapInfo.getImageHeight()); // fill texture

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private void uploadShape() {
        if (shapeBitmapInfo == null) return;
        if (shapeTex == -1) { // no texture already created
            shapeTex = createTexture();
            if (shapeTex == -1) return;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shapeTex);
            GlUtil.setDefaultTexParams();
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shapeTex); // use existent texture
        }
        Compression.decompressToTexture(shapeBitmapInfo.getFilePath(),
                shapeBitmapInfo.getImageWidth(),
                shapeBitmapInfo.getImageHeight()); // fill texture

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Returns true if any visual adjustment requires running adjustmentChain. */
    private boolean hasAdjustments() {
        // The defaults 50, 50, 50, 0, 50, 50 must stay in step with the initial array and
        // resetAdjustmentValues. Otherwise the chain would run for unedited photos or be skipped
        // for edited ones.
        return effectType != FilterType.NO_EFFECT
                || adjustments[0] != 50 || adjustments[1] != 50 || adjustments[2] != 50
                || adjustments[3] != 0  || adjustments[4] != 50 || adjustments[5] != 50;
    }

    /**
     * Deletes all GL textures in one call.
     */
    private void deleteTextures() {
        // Handles are gathered into one glDeleteTextures call. Only the first cnt entries are
        // passed, so the -1 padding is never used.
        int[] arrays = {-1, -1, -1, -1, -1, -1};
        int cnt = 0;
        if (bitmapTex != -1) {
            arrays[cnt++] = bitmapTex;
            bitmapTex = -1;
        }
        if (frameTex != -1) {
            arrays[cnt++] = frameTex;
            frameTex = -1;
        }
        if (drawingTex != -1) {
            arrays[cnt++] = drawingTex;
            drawingTex = -1;
        }
        if (eraserTex != -1) {
            arrays[cnt++] = eraserTex;
            eraserTex = -1;
        }
        if (blurTex != -1) {
            arrays[cnt++] = blurTex;
            blurTex = -1;
        }
        if (shapeTex != -1) {
            arrays[cnt++] = shapeTex;
            shapeTex = -1;
        }
        if (cnt > 0) {
            GLES20.glDeleteTextures(cnt, arrays, 0);
        }
    }

    /**
     * Rebuilds geometry for the background fill quad, frame quad, and optionally the image quads.
     * This method must be called only on the GL thread.
     */
    private void updateLayout(boolean updBitmap, boolean updSurface, boolean updFrame) {
        float[] imageRect = null;
        float[] contentSizeM = null;

        // When a corner radius or shape bitmap creates a clip boundary, record the current image bounds
        if ((cornerRadius > 0 || shapeBitmapInfo != null) && updBitmap) {
            imageRect = getDisplayRect(true);

            // Only valid non-empty rects should update the saved values
            if (AppUtils.isValidRect(imageRect)) {
                boundsW = imageRect[2];
                boundsH = imageRect[3];
                shapeW = imageRect[2];
                shapeH = imageRect[3];
            } else {
                boundsW = 0f;
                boundsH = 0f;
                shapeW = 0f;
                shapeH = 0f;
            }

        }

        if (updSurface) {
            // Compute the final background bounds from the current base photo fitting rules
            if (scaleType == ScaleType.FIT_CENTER && aspectRatio == AspectRatio.RATIO_FREE) {
                // Reuse imageRect when it is valid and no margin is applied
                if (AppUtils.isValidRect(imageRect) && margin == 0) {
                    contentSizeM = imageRect;
                } else {
                    contentSizeM = computeFitRect(boundsRect);
                }
            } else {
                // With a fixed aspect ratio or CROP_CENTER the whole bounds rect is used
                contentSizeM = new float[]{boundsRect.left, boundsRect.top,
                        boundsRect.width(), boundsRect.height()};
            }
            if (boundChangedListener != null) {
                // updateLayout runs on the GL thread for every caller in this class, so the
                // listener is called on that thread, not the UI thread.
                boundChangedListener.onBoundChanged(contentSizeM[0], contentSizeM[1], contentSizeM[2], contentSizeM[3], surfaceW, surfaceH);
            }

            if (backgroundType != BackgroundType.TRANSPARENT) {
                // Reuse the fit math for background fill or blur rendering
                float[] bounds = GlUtil.calculateRectVertices(contentSizeM[0],
                        contentSizeM[1], contentSizeM[2], contentSizeM[3], surfaceW, surfaceH);
                ((Buffer) backgroundVertices.put(bounds)).position(0);

                // Save the layout size for the blur background
                layoutW = contentSizeM[2];
                layoutH = contentSizeM[3];

                // Example: content at left 0, top 420, size 1080x1080 on a 1080x1920 surface gives
                // normalizedRect = [0, 0.21875, 1, 0.5625].
                normalizedRect[0] = contentSizeM[0] / surfaceW;
                normalizedRect[1] = contentSizeM[1] / surfaceH;
                normalizedRect[2] = layoutW / surfaceW;
                normalizedRect[3] = layoutH / surfaceH;
            }
        }


        // The frame overlays the already fitted photo, so it reuses the image rect when available.
        if (frameBitmapInfo != null && updFrame) {
            // Determine the best content rect to use as the frame base.
            // Prefer the image rect because that is exactly where the photo is drawn.
            if (!AppUtils.isValidRect(imageRect) || margin != 0) {
                if (AppUtils.isValidRect(contentSizeM) &&
                        scaleType == ScaleType.FIT_CENTER &&
                        aspectRatio == AspectRatio.RATIO_FREE) {
                    imageRect = contentSizeM;
                } else {
                    // With updBitmap and updSurface both false, as in setFrame, imageRect and
                    // contentSizeM are null, so the frame is based on the image fitted into
                    // boundsRect.
                    imageRect = getDisplayRect(false);
                }
            }

            // An invalid rect ends the method here, so the frame quad keeps its previous vertices.
            if (!AppUtils.isValidRect(imageRect)) return;

            if (frameType != FrameSide.FULL) {   // the frame only covers some edges
                // Fit the frame image into the image rect
                frameRect.set(0, 0, frameBitmapInfo.getImageWidth(),
                        frameBitmapInfo.getDisplayWidth());
                frameImageRect.set(imageRect[0], imageRect[1], imageRect[0] + imageRect[2], imageRect[1] + imageRect[3]);
                frameMatrix.reset();
                frameMatrix.setRectToRect(frameRect, frameImageRect, Matrix.ScaleToFit.CENTER);
                frameMatrix.mapRect(frameRect);  // this rect has the same aspect ratio as the frame

                // dY moves the fitted frame's top edge onto the image's top edge. The frame is
                // centered in the image rect, so the gap is the same on both sides. Negating the
                // shift therefore lines up the opposite edge: -dX puts the right edges together
                // for RIGHT, and -dY puts the bottom edges together for BOTTOM.
                float dY = imageRect[1] - frameRect.top;
                float dX = 0f;

                // Shift the frame so only the requested edge is exposed.
                switch (frameType) {
                    // LEFT and RIGHT also apply dY, so the frame stays top-aligned. TOP and BOTTOM
                    // keep dX at 0, so the frame stays horizontally centered.
                    case LEFT, RIGHT -> {
                        dX = imageRect[0] - frameRect.left;
                        if (frameType == FrameSide.RIGHT) dX = -dX; // reverse
                    }
                    case TOP, BOTTOM -> {
                        if (frameType == FrameSide.BOTTOM) dY = -dY;
                    }
                }

                frameRect.offset(dX, dY);
                // imageRect is written in place. It may be the same array as contentSizeM, but
                // contentSizeM has already been used for the bound callback and background quad by
                // this point.
                imageRect[0] = frameRect.left;
                imageRect[1] = frameRect.top;
                imageRect[2] = frameRect.width();
                imageRect[3] = frameRect.height();
            }

            // Upload the frame quad in the final GL clip-space coordinates.
            float[] vData = GlUtil.calculateRectVertices(imageRect[0], imageRect[1],
                    imageRect[2], imageRect[3], surfaceW, surfaceH );
            ((Buffer) frameVertices.put(vData)).position(0);
        }
    }


    /**
     * Only the BitmapInfo references are dropped; GL texture handles stay until deleteTextures or
     * reset.
     */
    public void releaseBitmaps() {
        if (bitmapInfo != null) {
            bitmapInfo.resetHandler();
        }
        bitmapInfo = null;
        if (drawingBitmapInfo != null)  {
            drawingBitmapInfo.resetHandler();
        }
        drawingBitmapInfo  = null;
        if (eraserBitmapInfo != null) {
            eraserBitmapInfo.resetHandler();
        }
        eraserBitmapInfo  = null;
        if (frameBitmapInfo != null) {
            frameBitmapInfo.resetHandler();
        }
        frameBitmapInfo   = null;
        if (blurBackgroundInfo != null) {
            blurBackgroundInfo.resetHandler();
        }
        blurBackgroundInfo  = null;
        if (shapeBitmapInfo != null) {
            shapeBitmapInfo.resetHandler();
        }
        shapeBitmapInfo   = null;
    }



    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set the default background color to match the current UI mode
        GLES20.glClearColor(backgroundColor, backgroundColor, backgroundColor, 1f);
        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE / ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Adjustment chain for the base photo with the current effect
        adjustmentChain = FilterFactory.createAdjustmentChain(getContext(), effectType);
        // Chain used for blurred backgrounds
        blurChain = FilterFactory.createBlurChain(getContext());
        // Plain filter used to draw the frame texture
        frameFilter = FilterFactory.createFilterForType(getContext(), FilterType.NO_EFFECT);
        // Filter drawing the photo together with its overlays
        stickerFilter = new StickerOverlayFilter(getContext());
        // Filter drawing the background
        backgroundFilter = FilterFactory.createFilterForType(getContext(), FilterType.BG_COLOR);
        // Drop any textures left behind by an earlier context
        deleteTextures();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glScissor(0, 0, width, height);
        this.surfaceW = width;
        this.surfaceH = height;
        // The sideways branch of computeLayerTransform uses this aspect.
        surfaceAspect = (float) surfaceW / surfaceH;

        // Lower the size limit when the surface is smaller than it
        int area = surfaceW * surfaceH;
        if (area < AppUtils.maxPixels) {
            AppUtils.setBlurSizeLimit((int) Math.sqrt(area));
        }

        updateContentRect();

        // Rebuild the layout and reload all GL textures
        if (allowDraw && bitmapInfo != null) {
            // Layout is rebuilt before the uploads. uploadBitmap then rebuilds the photo quad and
            // transform for the new surface size.
            updateLayout(true, true, true);
            bitmapReady = uploadBitmap();
            uploadFrame();
            uploadDrawing();
            uploadEraser();
            uploadBlurBackground();
            uploadShape();
        }

        // This runs after surfaceW/H are set, because the framebuffer sizes depend on them.
        updateFilterSizes();
        requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Skip rendering until drawing is allowed
        if (!allowDraw) return;
        // onDrawFrame can still be invoked before the bitmap texture is ready
        if (!bitmapReady) return;

        // Update the sticker shader's overlay texture handles and quad texture coordinates 
        stickerFilter.setEraserTexture(
                (eraserBitmapInfo == null) ? -1 : eraserTex,
                eraserTexCoords, eraserCenter, eraserScale);
        stickerFilter.setDrawingTexture(
                (drawingBitmapInfo == null) ? -1 : drawingTex,
                drawingTexCoords, drawingCenter, drawingScale);
        stickerFilter.setShapeTexture((shapeBitmapInfo == null) ? -1 : shapeTex, shapeTexCoords);

        int tempTex = this.bitmapTex;
        if (hasAdjustments() || bitmapInfo.isTransformed()) {
            FilterChain chain = adjustmentChain;

            // Use the MVP matrix for rotation and flipping and set the texel size for the adjust shader
            int bW = (bitmapW == 0) ? surfaceW : bitmapW;
            int bH = (bitmapH == 0) ? surfaceH : bitmapH;
            chain.setTexelSize(bW, bH);
            chain.setTransform(modelMatrix);

            chain.setSize(1, 2);

            boolean isNoEffects = (effectType == FilterType.NO_EFFECT);

            // Run adjust -> effect for the base photo layer
            tempTex = chain.process(bitmapTex, bitmapTexCoords, isNoEffects);
        }

        // Result texture from adjust/effect processing, or bitmapTex if no adjustments were needed
        // This value is passed to the sticker shader as the photo layer
        boolean bitmapTexChanged = (tempTex != bitmapTex);
        int flatId;

        int backgroundTex;
        int blurPass;
        if (backgroundType != BackgroundType.TRANSPARENT) {
            switch (backgroundType) {

                case BLUR:
                    blurPass = 2;
                    backgroundTex = tempTex;
                    break;

                case BLUR_EXTERNAL:
                    blurPass = 2;
                    backgroundTex = blurTex;
                    break;

                default:
                    blurPass = 0;
                    backgroundTex = tempTex;
            }
            // This runs every frame because its source choice depends on whether the photo texture
            // changed in this frame.
            updateBlurBackground(bitmapTexChanged);

            backgroundFilter.setFloatArray(normalizedRect);
            backgroundFilter.setIntArray(startColor, endColor, backgroundType.getValue(), blurPass);

            flatId = backgroundTex;


            // Only the blur types run the offscreen pass. Solid and gradient backgrounds sample
            // backgroundTex directly with blurTexCoords.
            if (blurPass == 2) {

                flatId = processBlurPass(backgroundTex);
            }
            // Clear the screen once before drawing the final background pass
            clearSurface();
            // Use the dedicated background buffers instead of the main image quad buffers
            FloatBuffer texB = (blurPass == 2) ? blurChain.getTextureBuffer() : blurTexCoords;

            backgroundFilter.drawFrame(flatId, texB, backgroundVertices);

        } else {

            // Clear the default surface before drawing the final pass
            clearSurface();
        }


        stickerFilter.setClipValues(cornerRadius, boundsW, boundsH, bitmapInfo.getDegreeRadian());
        stickerFilter.drawFrame(tempTex, bitmapTexChanged ? adjustmentChain.getTextureBuffer() : bitmapTexCoords, viewVertices);

        // Draw the frame overlay if one is currently bound
        if (frameBitmapInfo != null) {
            // The frame is drawn last so it sits over the photo and background.
            if (frameTex != -1) {
                frameFilter.drawFrame(frameTex, frameTexCoords, frameVertices);
            }
        }

        // Call listener when the first frame has been drawn
        if (drawFirstFrameListener != null) {
            AppUtils.log("TAG", "remove blur");
            drawFirstFrameListener.onUiReady();

            drawFirstFrameListener = null; // Execute only once
        }
    }

    public AspectRatio getAspectRatio() {

        return aspectRatio;
    }

    public BackgroundType getBackgroundType() {

        return backgroundType;
    }

    public BitmapInfo getBitmapInfo() {

        return bitmapInfo;
    }

    public BitmapInfo getBlurBackgroundInfo() {

        return blurBackgroundInfo;
    }

    public int getBrightnessValue() {

        return adjustments[0];
    }

    public float[] getColorsAdjustmentValues() {
        if (filterChainHasColorFilter()) {
            return adjustmentChain.getFilter(0).getDefaultValues();
        } else {
            return null;
        }
    }

    public int getContrastValue() {

        return adjustments[1];
    }

    /** Named apart from SurfaceView's own getCornerRadius (a float since API 35). */
    public int getCornerRadiusValue() {
        return cornerRadius;
    }

    public BitmapInfo getDrawingBitmapInfo() {

        return drawingBitmapInfo;
    }

    public FilterType getEffectFilterType() {

        return effectType == null ? FilterType.NO_EFFECT : effectType;
    }

    public int getEndColor() {

        return endColor;
    }

    public BitmapInfo getEraserBitmapInfo() {

        return eraserBitmapInfo;
    }

    public int getExposureValue() {

        return adjustments[2];
    }

    public int getFilterAdjusterValue() {

        return filterAdjuster.getValue();
    }

    public BitmapInfo getFrameBitmapInfo() {

        return frameBitmapInfo;
    }

    public FrameSide getFrameType() {

        return frameType;
    }

    public int getHueValue() {

        return adjustments[3];
    }

    public int getMargin() {

        return margin;
    }

    public int getSaturationValue() {

        return adjustments[4];
    }

    public ScaleType getScaleType() {

        return scaleType;
    }

    public BitmapInfo getShapeBitmapInfo() {

        return shapeBitmapInfo;
    }

    public int getStartColor() {

        return startColor;
    }

    public int getSurfaceHeight() {

        return surfaceH;
    }

    public int getSurfaceWidth() {

        return surfaceW;
    }

    public int getWhiteBalanceValue() {

        return adjustments[5];
    }

    @Override
    public void onPause() {
        // Queued so the GL deletions run on the GL thread, where the context is current.
        queueEvent(() -> {
            releaseResources();
        });
        super.onPause();
    }


    /**
     * Passing false also rebuilds the photo and overlay geometry, not only the layout.
     */
    public void reloadLayout(boolean updateVertex) {
        queueEvent(() -> {
            updateLayout(true, true, true);
            if (!updateVertex) {
                updateViewVertices();
                updateBitmapTransform();
                updateDrawingVertices();
                updateEraserVertices();
            }
            requestRender();
        });
        // The outer call sets allowDraw immediately. The inner one draws again once the queued
        // layout work is done.
        requestRender();
    }

    @Override
    public void requestRender() {
        // Every render request re-enables drawing, so setAllowDraw(false) only holds until the
        // next request.
        allowDraw = true;
        super.requestRender();
    }

    public void reset() {
        // Margin, corner radius and adjustments are reset on the calling thread. Everything else
        // is reset when the queued task runs.
        cornerRadius = 0;
        margin = 0;
        resetAdjustmentValues();
        queueEvent(() -> {
            // Re-initialize to default effect state
            if (filterChainHasColorFilter()) {
                GlFilter gl = adjustmentChain.getFilter(0);
                gl.setFloatArray(new float[]{adjustments[0], adjustments[1], adjustments[2],
                        adjustments[3], adjustments[4], adjustments[5]});
                // The effect is only reset when the chain has its adjust filter.
                effectType = FilterType.NO_EFFECT;
                adjustmentChain.replaceLastFilter(FilterFactory.createFilterForType(getContext(), effectType));
            }

            if (drawingTex != -1) {
                GLES20.glDeleteTextures(1, new int[]{drawingTex}, 0);
                drawingTex = -1;
            }
            if (drawingBitmapInfo != null) {
                drawingBitmapInfo.resetHandler();
                drawingBitmapInfo = null;
            }


            if (eraserTex != -1) {
                GLES20.glDeleteTextures(1, new int[]{eraserTex}, 0);
                eraserTex = -1;
            }
            if (eraserBitmapInfo != null) {
                eraserBitmapInfo.resetHandler();
                eraserBitmapInfo = null;
            }

            if (frameTex != -1) {
                GLES20.glDeleteTextures(1, new int[]{frameTex}, 0);
                frameTex = -1;
            }
            if (frameBitmapInfo != null) {
                frameBitmapInfo.resetHandler();
                frameBitmapInfo = null;
            }

            if (blurTex != -1) {
                GLES20.glDeleteTextures(1, new int[]{blurTex}, 0);
                blurTex = -1;
            }
            if (blurBackgroundInfo != null) {
                blurBackgroundInfo.resetHandler();
                blurBackgroundInfo = null;
            }

            if (shapeTex != -1) {
                GLES20.glDeleteTextures(1, new int[]{shapeTex}, 0);
                shapeTex = -1;
            }
            if (shapeBitmapInfo != null) {
                shapeBitmapInfo.resetHandler();
                shapeBitmapInfo = null;
            }

            frameType = FrameSide.FULL;
            scaleType = ScaleType.FIT_CENTER;
            aspectRatio = AspectRatio.RATIO_FREE;
            backgroundType = BackgroundType.TRANSPARENT;
            startColor = endColor = 0;

            // The content rect is rebuilt before the quad and transform that read it.
            updateContentRect();
            updateViewVertices();
            updateBitmapTransform();

            boundsW = boundsH = 0f;
            normalizedRect[0] = normalizedRect[1] = normalizedRect[2] = normalizedRect[3] = 0;
            layoutW = layoutH = 0f;
            shapeW = shapeH = 0f;
            requestRender();
        });
    }

    public void setAllowDraw(boolean allowDraw) {
        this.allowDraw = allowDraw;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        // Ratios are compared by id, so an equal id skips all layout work.
        if (this.aspectRatio.getValue() == aspectRatio.getValue()) {
            return;
        }
        queueEvent(() -> {
            // The drawable area changes while the view remains the same size,
            // so recompute the visible rect and all layer geometry.
            this.aspectRatio = aspectRatio;
            updateContentRect();
            updateLayout(true, true, true);
            updateViewVertices();
            updateBitmapTransform();
            updateDrawingVertices();
            updateEraserVertices();
            requestRender();
        });
    }

    public void setBitmapInfo(BitmapInfo bitmapInfo) {
        // The field is set at once. The queued upload reads whatever value it holds when the task
        // runs, so after rapid calls only the latest bitmap is uploaded.
        if (bitmapInfo == null) {
            bitmapReady = false;
        }
        this.bitmapInfo = bitmapInfo;
        queueEvent(() -> {
            // Texture creation must run on the GL thread
            if (this.bitmapInfo != null) {
                bitmapReady = uploadBitmap();
            } else {
                bitmapReady = false;
            }
            requestRender();
        });

    }

    public void setBlurBackgroundBitmapInfo(BitmapInfo info) {
        if (blurBackgroundInfo != null) {
            blurBackgroundInfo.resetHandler();
        }
        blurBackgroundInfo = info;
        queueEvent(() -> {
            if (blurBackgroundInfo != null) {
                uploadBlurBackground();
                // A non-null blur bitmap switches the background to BLUR_EXTERNAL and keeps the
                // current colors. Passing null leaves the background type unchanged.
                setBackgroundInternal(BackgroundType.BLUR_EXTERNAL, startColor, endColor);


            }
        });
    }

    public void setBrightnessValue(int brightness) {
        if (adjustments[0] == brightness) {
            return;
        }

        adjustments[0] = brightness;
        queueEvent(() -> {
            if (filterChainHasColorFilter()) {
                GlFilter gl = adjustmentChain.getFilter(0);
                gl.setFloatArray(new float[]{adjustments[0], adjustments[1], adjustments[2],
                        adjustments[3], adjustments[4], adjustments[5]});
                requestRender();
            }
        });

    }

    public void setContrastValue(int contrast) {
        if (adjustments[1] == contrast) {
            return;
        }
        adjustments[1] = contrast;
        queueEvent(() -> {
            if (filterChainHasColorFilter()) {
                GlFilter gl = adjustmentChain.getFilter(0);
                gl.setFloatArray(new float[]{adjustments[0], adjustments[1], adjustments[2],
                        adjustments[3], adjustments[4], adjustments[5]});
                requestRender();
            }
        });
    }

    public void setCornerRadius(int radius) {
        if (radius == cornerRadius) {
            return;
        }
        queueEvent(() -> {
            cornerRadius = radius;
            // Clip bounds are only recorded while a corner radius or shape exists. A shape's saved
            // size is reused if present, otherwise the layout is measured.
            if (Float.compare(boundsW, 0) <= 0 ||
                    Float.compare(boundsH, 0) <= 0) {
                if (cornerRadius > 0) {
                    // Reuse the saved shape size if available, otherwise recompute it
                    if (shapeBitmapInfo != null && shapeW > 0 && shapeH > 0) {
                        boundsW = shapeW;
                        boundsH = shapeH;
                    } else {
                        updateLayout(true, false, false);
                    }
                }
            }
            // A radius of 0 clears the clip size passed to the sticker shader.
            if (cornerRadius == 0) {
                boundsW = 0f;
                boundsH = 0f;
            }
            requestRender();
        });
    }

    public void setDrawingBitmap(BitmapInfo drawingBitmapInfo) {
        if (this.drawingBitmapInfo != null) {
            this.drawingBitmapInfo.resetHandler();
        }
        this.drawingBitmapInfo = drawingBitmapInfo;
        queueEvent(() -> {
            if (this.drawingBitmapInfo != null) {
                uploadDrawing();
                updateDrawingVertices();
            } else {
                GLES20.glDeleteTextures(1, new int[]{drawingTex}, 0);
                drawingTex = -1;

            }
            requestRender();
        });

    }

    public void setEffect(FilterType type) {
        if (effectType == type) return;
        queueEvent(() -> {
            effectType = type;
            GlFilter newEffect = FilterFactory.createFilterForType(getContext(), effectType);

            // Replace the final processing stage in adjustmentChain with the new effect filter
            adjustmentChain.replaceLastFilter(newEffect);
            filterAdjuster.setFilter(newEffect);
            if (effectInitCallback != null) {
                // Notify the UI whether the new effect has a single adjustable value
                effectInitCallback.onEffectInit(filterAdjuster.getFilter() != null);
            }

            requestRender();
        });
    }

    public void setEndColor(int color) {
        // The end color only applies to types above SOLID, while the start color applies from
        // SOLID up.
        if (endColor != color && backgroundType.getLevel() > BackgroundType.SOLID.getLevel()) {
            queueEvent(() -> {
                endColor = color;
                requestRender();
            });
        }
    }

    public void setEraserBitmap(BitmapInfo eraserBitmapInfo) {
        if (this.eraserBitmapInfo != null) {
            this.eraserBitmapInfo.resetHandler();
        }
        this.eraserBitmapInfo = eraserBitmapInfo;
        queueEvent(() -> {
            if (this.eraserBitmapInfo != null) {
                uploadEraser();
                updateEraserVertices();
            } else {
                GLES20.glDeleteTextures(1, new int[]{eraserTex}, 0);
                eraserTex = -1;

            }
            requestRender();
        });
    }

    public void setExposureValue(int exposure) {
        if (adjustments[2] == exposure) {
            return;
        }
        adjustments[2] = exposure;
        queueEvent(() -> {
            if (filterChainHasColorFilter()) {
                GlFilter gl = adjustmentChain.getFilter(0);
                gl.setFloatArray(new float[]{adjustments[0], adjustments[1], adjustments[2],
                        adjustments[3], adjustments[4], adjustments[5]});
                requestRender();
            }
        });
    }

    public void setFilterAdjusterValue(int filterValue) {
        queueEvent(() -> {
            filterAdjuster.setValue(filterValue);
            requestRender();
        });

    }

    public void setFrame(BitmapInfo frameInfo, FrameSide type) {
        if (frameBitmapInfo != null) {
            frameBitmapInfo.discard();
        }
        frameBitmapInfo = frameInfo;
        queueEvent(() -> {
            if (frameBitmapInfo != null) {
                // frameType only changes when a frame is set. The layout runs before the upload,
                // using the bounds fit.
                frameType = type;
                updateLayout(false, false, true);
                uploadFrame();
            } else {
                GLES20.glDeleteTextures(1, new int[]{frameTex}, 0);
                frameTex = -1;

            }
            requestRender();
        });
    }

    public void setHueValue(int hue) {
        if (adjustments[3] == hue) {
            return;
        }
        adjustments[3] = hue;
        queueEvent(() -> {
            if (filterChainHasColorFilter()) {
                GlFilter gl = adjustmentChain.getFilter(0);
                gl.setFloatArray(new float[]{adjustments[0], adjustments[1], adjustments[2],
                        adjustments[3], adjustments[4], adjustments[5]});
                requestRender();
            }
        });
    }

    public void setMargin(int margin) {
        if (this.margin == margin) {
            return;
        }
        queueEvent(() -> {
            this.margin = margin;

            updateContentRect();
            // Only the image clip sizes are refreshed; background bounds are not rebuilt here.
            updateLayout(true, false, false);
            updateViewVertices();
            updateBitmapTransform();

            updateDrawingVertices();
            updateEraserVertices();
            requestRender();
        });
    }

    public void setOnBoundChangedListener(OnBoundChangedListener listener) {
        this.boundChangedListener = listener;
    }

    public void setOnDrawFirstFrame(UiCallback listener) {
        drawFirstFrameListener = listener;
    }

    public void setOnEffectInitCallback(OnEffectInitCallback callback) {
        this.effectInitCallback = callback;
    }

    public void setSaturationValue(int saturation) {
        if (adjustments[4] == saturation) {
            return;
        }
        adjustments[4] = saturation;
        queueEvent(() -> {

            if (filterChainHasColorFilter()) {
                GlFilter gl = adjustmentChain.getFilter(0);
                gl.setFloatArray(new float[]{adjustments[0], adjustments[1], adjustments[2],
                        adjustments[3], adjustments[4], adjustments[5]});
                requestRender();
            }
        });
    }

    public void setScaleType(ScaleType scaleType) {
        if (this.scaleType == scaleType) {
            return;
        }
        queueEvent(() -> {
            this.scaleType = scaleType;

            updateLayout(true, true, true);
            updateBitmapTransform();
            updateViewVertices();

            updateDrawingVertices();
            updateEraserVertices();
            requestRender();
        });
    }

    public void setShapeInfo(BitmapInfo shapeInfo) {
        if (this.shapeBitmapInfo != null) {
            this.shapeBitmapInfo.discard();
        }
        this.shapeBitmapInfo = shapeInfo;
        queueEvent(() -> {
            if (shapeBitmapInfo != null) {
                // This mirrors setCornerRadius: a valid saved clip size from the corner radius is
                // reused, otherwise the layout is measured.
                if (Float.compare(shapeW, 0) <= 0 ||
                        Float.compare(shapeH, 0) <= 0) {
                    if (cornerRadius > 0 && boundsW > 0 && boundsH > 0) {
                        shapeW = boundsW;
                        shapeH = boundsH;
                    } else {
                        updateLayout(true, false, false);
                    }
                }
                uploadShape();
            } else {
                shapeW = shapeH = 0f;
                GLES20.glDeleteTextures(1, new int[]{shapeTex}, 0);
                shapeTex = -1;
            }
            requestRender();
        });
    }

    public void setStartColor(int color) {
        if (startColor != color && backgroundType.getLevel() >= BackgroundType.SOLID.getLevel()) {
            queueEvent(() -> {
                startColor = color;
                requestRender();
            });
        }
    }

    public void setWhiteBalanceValue(int whiteBalance) {
        if (adjustments[5] == whiteBalance) {
            return;
        }
        adjustments[5] = whiteBalance;
        queueEvent(() -> {
            if (filterChainHasColorFilter()) {
                GlFilter gl = adjustmentChain.getFilter(0);
                gl.setFloatArray(new float[]{adjustments[0], adjustments[1], adjustments[2],
                        adjustments[3], adjustments[4], adjustments[5]});
                requestRender();
            }
        });
    }

    public void resetAdjustments() {
        resetAdjustmentValues();
        queueEvent(() -> {
            // Re-apply the default values on the GL thread
            if (filterChainHasColorFilter()) {
                GlFilter gl = adjustmentChain.getFilter(0);
                gl.setFloatArray(new float[]{adjustments[0], adjustments[1], adjustments[2],
                        adjustments[3], adjustments[4], adjustments[5]});
            }
            // A render is requested even when the chain has no adjust filter.
            requestRender();
        });
    }

    private void resetAdjustmentValues() {
        adjustments[0] = 50;
        adjustments[1] = 50;
        adjustments[2] = 50;
        adjustments[3] = 0;
        adjustments[4] = 50;
        adjustments[5] = 50;
    }

    public void requestRenderAsync() {
        // requestRender runs on the GL thread after any previously queued tasks.
        queueEvent(this::requestRender);
    }

    public void setBackground(BackgroundType type, int startCol, int endCol) {
        // The comparison runs on the calling thread against values the GL thread may still be
        // changing.
        if (backgroundType == type && startColor == startCol && endColor == endCol) {
            return;
        }
        queueEvent(() -> {
            setBackgroundInternal(type, startCol, endCol);
        });
    }

    /**
     * There is no equality check, so every call re-sends all six values.
     */
    public void setAdjustments(int brightness, int contrast, int exposure, int hue, int saturation, int whiteBalance) {
        adjustments[0] = brightness;
        adjustments[1] = contrast;
        adjustments[2] = exposure;
        adjustments[3] = hue;
        adjustments[4] = saturation;
        adjustments[5] = whiteBalance;
        queueEvent(() -> {
            if (filterChainHasColorFilter()) {
                GlFilter gl = adjustmentChain.getFilter(0);
                gl.setFloatArray(new float[]{adjustments[0], adjustments[1], adjustments[2],
                        adjustments[3], adjustments[4], adjustments[5]});
                requestRender();
            }
        });
    }
}
