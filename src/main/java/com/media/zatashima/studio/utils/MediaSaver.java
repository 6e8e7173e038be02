/*
 * Saves edited media in three ways, each started on a new thread. An edited photo is rendered onto
 * a canvas and compressed to JPEG, WebP or PNG through the content resolver. A picked GIF or video
 * source is passed through NativeCompressor into a GIF, or into a temporary GIF that ffmpeg then
 * encodes to MP4. Each worker reports once through a ResultCallback, and the on-saved handler then
 * calls Control.finish, scans the new media and posts a preview fragment, or shows a failure
 * toast. Bitmaps, Paint and a Matrix are passed down the render helpers, which reset the matrix
 * before each use.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.editor.ImageConvertFragment;
import app.editor.MediaPreviewFragment;
import app.editor.VideoPreviewFragment;
import app.filter.BeautyFilter;
import app.filter.FilterAdjuster;
import app.filter.FilterRenderer;
import app.filter.GpuFilter;
import app.filter.GpuFilterGroup;
import app.filter.ManualAdjustFilter;
import app.filter.OffscreenBuffer;
import app.filter.Rotation;
import app.filter.ScaleType;
import app.filters.AppUtils;
import app.filters.BitmapLoader;
import app.filters.FilterFactory;
import app.filters.FrameMath;
import app.filters.PathResolver;
import app.resources.ResourceTable19;

import android.util.Pair;

import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegTask;

import com.media.zatashima.studio.decoration.ImageDecoration;
import com.media.zatashima.studio.encoder.Compression;
import com.media.zatashima.studio.encoder.Encoder;
import com.media.zatashima.studio.model.BitmapHolder;
import com.media.zatashima.studio.model.BitmapInfo;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Renders edited frames and writes images, GIFs and MP4s. All work runs on newly started threads,
 * and results come back through ResultCallback, whose handlers re-post UI work to the UI thread.
 * effectParams is static: each image-save worker fills it from its own copy while holding its lock,
 * and drawBackground reads it from that worker, so image saves run one at a time.
 */
public class MediaSaver {
    // [0] background type, [1] color, [2] second gradient color, [3] gradient angle
    private static final int[] effectParams = new int[4];

    /**
     * Receives the saved media Uri and its directory. A null uri, or a null directory, means the
     * save failed. Every worker here calls it on its own background thread, or from an ffmpeg
     * callback.
     */
    public interface ResultCallback {
        void onResult(Uri uri, String directory);
    }

    /**
     * Renders bitmap through filter into an offscreen buffer of targetWidth x targetHeight,
     * center-cropped, and returns the buffer's bitmap. The static synchronized lock lets only one
     * GPU render run at a time across all save threads. filter.destroy() is called before
     * returning, so each filter instance serves one call.
     */
    private static synchronized Bitmap applyFilter(Bitmap bitmap, GpuFilter filter, float blurStrength,
                                      int targetWidth, int targetHeight,
                                      int offscreenIndex, int outputIndex) {
        FilterRenderer gpuImage = new FilterRenderer(filter);
        // The two indices differ by caller: drawScaledBitmap passes 0 and 1, renderFrame passes 2
        // and 4.
        filter.init(offscreenIndex, outputIndex);
        gpuImage.setRotation(Rotation.NORMAL, false, true);
        gpuImage.setScaleType(ScaleType.CENTER_CROP);
        OffscreenBuffer gpuImageView = new OffscreenBuffer(targetWidth, targetHeight);
        gpuImageView.setRenderer(gpuImage);
        gpuImage.setImageBitmap(bitmap, false, blurStrength);
        Bitmap flippedBitmap = gpuImageView.getBitmap();
        // Teardown comes only after getBitmap has read the rendered pixels out of the buffer.
        filter.destroy();
        gpuImage.deleteImage();
        gpuImageView.destroy();
        return flippedBitmap;
    }

    /**
     * Draws each decoration with its own matrix. Invalid decoration bitmaps are skipped, and any
     * exception stops the loop and is only logged, so the frame is still saved.
     */
    private static void drawDecoration(Canvas canvas, List<ImageDecoration> imageDecorations, Paint paint) {
        if (AppUtils.isOutOfRange(0, imageDecorations)) {
            return;
        }

        try {
            // Walks from the last index down to 0, so the decoration at index 0 is painted last
            // and ends up on top.
            for (int i = imageDecorations.size() - 1; i >= 0; i--) {
                ImageDecoration imageDecoration = imageDecorations.get(i);
                Bitmap decoration = imageDecoration.getBitmap();

                if (!AppUtils.isValidBitmap(decoration)) {
                    continue;
                }
                canvas.drawBitmap(decoration, imageDecoration.getMatrix(), paint);
            }

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Paints the background chosen by effectParams[0] under the content already on the canvas. 0
     * draws nothing, 1 draws a solid color, 2 draws a blurred bitmap and 3 draws a gradient. Any
     * other type only sets and clears the xfermode.
     */
    private static void drawBackground(Canvas canvas, Bitmap endBlurBitmap, Bitmap startBlurBitmap, RectF frameRectF, int targetWidth, int targetHeight, Matrix matrix, Paint paint) {
        if (effectParams[0] == 0) {
            return;
        }

        int saveCount = canvas.save();

        // DST_OVER draws only where the canvas is still transparent, so the background shows
        // through padding, rounded corners and masked areas but never covers the photo.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

        switch (effectParams[0]) {
            case 1:
                paint.setColor(effectParams[1]);
                canvas.drawRect(frameRectF, paint);
                paint.setColor(Color.BLACK);
                break;

            // Prefers endBlurBitmap, which renderFrame fills from its dark argument, with blur
            // strength 0. Without it, the rendered photo passed as startBlurBitmap is used at
            // strength 0.05, which shrinks the filter output size by 5%.
            case 2:
                Bitmap endBlurSource;
                Bitmap startBlurSource;
                boolean hasEndBlur = AppUtils.isValidBitmap(endBlurBitmap);

                if (hasEndBlur) {
                    endBlurSource = endBlurBitmap;
                    startBlurSource = null;
                } else {
                    endBlurSource = null;
                    startBlurSource = startBlurBitmap;
                }

                drawScaledBitmap(canvas, endBlurSource != null ? endBlurSource : startBlurSource, frameRectF, matrix, paint, hasEndBlur ? 0.0f : 0.05f);
                break;

            case 3:
                // The two colors come from frameParams[8] and [9], and the angle from
                // frameParams[10]. process copies the last two only for type 3.
                int[] gradientColors = new int[]{effectParams[1], effectParams[2]};

                paint.setShader(
                        createGradient(targetWidth, targetHeight,
                                effectParams[3], gradientColors
                        )
                );

                canvas.drawRect(frameRectF, paint);
                // Clears the shader so later draws with this shared paint use plain colors again.
                paint.setShader(null);

                break;
        }

        // Resets the shared paint's xfermode so the later draws in renderFrame composite normally.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Maps an angle code to a gradient over the target size. 0 runs left to right, 315 runs
     * top-left to bottom-right, 270 runs top to bottom, 225 runs top-right to bottom-left, and -1
     * gives a radial gradient.
     */
    private static Shader createGradient(float targetWidth, float targetHeight, int gradient, int[] colors) {
        switch (gradient) {
            // Any unlisted angle falls through to the same horizontal gradient as 0.
            default:
            case 0:
                return new LinearGradient(0, 0, targetWidth, 0, colors, null, Shader.TileMode.CLAMP);
            case 315:
                return new LinearGradient(0, 0, targetWidth, targetHeight, colors, null, Shader.TileMode.CLAMP);
            case 270:
                return new LinearGradient(0, 0, 0, targetHeight, colors, null, Shader.TileMode.CLAMP);
            case 225:
                return new LinearGradient(targetWidth, 0, 0, targetHeight, colors, null, Shader.TileMode.CLAMP);
            // The radial gradient is centered, and its radius is half the longer side. For
            // 1080x1920 that is a center of (540, 960) and a radius of 960.
            case -1:
                return new RadialGradient(
                        targetWidth / 2,
                        targetHeight / 2,
                        Math.max(targetWidth, targetHeight) / 2,
                        colors,
                        null,
                        Shader.TileMode.CLAMP
                );
        }
    }

    /**
     * Fills target with a filtered copy of stretchToFit. The center region of the bitmap that has
     * target's aspect ratio is run through BeautyFilter at a reduced size and then stretched over
     * target. matrix is reset and overwritten here.
     */
    private static void drawScaledBitmap(Canvas canvas, Bitmap stretchToFit, RectF target, Matrix matrix, Paint paint, float blurStrength) {
        if (!AppUtils.isValidBitmap(stretchToFit)) {
            return;
        }

        matrix.reset();
        RectF source = new RectF(0, 0, stretchToFit.getWidth(), stretchToFit.getHeight());

        // Fits target, uniformly scaled and centered, inside the bitmap bounds. For a 1000x500
        // bitmap and a 400x400 target, the mapped rect is 500x500 at left 250.
        matrix.setRectToRect(target, source, Matrix.ScaleToFit.CENTER);

        // This mapRect overload writes the mapped target into source, so source now holds that
        // center region and no longer the whole bitmap.
        matrix.mapRect(source, target);

        int w = (int) source.width();
        int h = (int) source.height();

        float ratio = AppUtils.getScale(w, h, AppUtils.blurSize);

        // At blur strength 0.05 and a ratio of 0.5, scaledRatio is 0.475.
        float scaledRatio = (1.0f - blurStrength) * ratio;

        // The mask clears bit 0 so each side is even: 301 becomes 300. It also drops bits 28 and
        // up, which only matters above 2^28 pixels.
        int cropWidth = ((int) ((float) w * scaledRatio)) & 0xffffffe;
        int cropHeight = ((int) (scaledRatio * (float) h)) & 0xffffffe;

        // The full bitmap is passed, and CENTER_CROP inside applyFilter selects the centered area
        // at the crop size.
        Bitmap filteredBitmap = applyFilter(stretchToFit, new BeautyFilter(ratio), blurStrength, cropWidth, cropHeight, 0 ,1);

        if (!AppUtils.isValidBitmap(filteredBitmap)) {
            return;
        }

        // A null source rect stretches the whole filtered bitmap into target. It is then recycled,
        // because only this method holds it.
        canvas.drawBitmap(filteredBitmap, null, target, paint);
        filteredBitmap.recycle();
    }

    /**
     * Clips later drawing to clipRect, using rounded corners when cornerPadding is positive. A
     * null or empty rect leaves the canvas unclipped.
     */
    private static void clipRoundRect(Canvas canvas, RectF clipRect, int cornerPadding) {
        if (clipRect == null || clipRect.isEmpty()) {
            return;
        }

        if (cornerPadding > 0) {
            Path roundRectPath = new Path();
            float minSide = Math.min(clipRect.width(), clipRect.height());
            // The radius is cornerPadding percent of half the shorter side. For a 400x600 rect, 50
            // gives 100 and 100 gives 200, which rounds the shorter sides into full semicircles.
            final float radius = (((float) cornerPadding) * minSide) / 200.0f;
            roundRectPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
            canvas.clipPath(roundRectPath);
        } else {
            canvas.clipRect(clipRect);
        }
    }

    /**
     * Keeps only the canvas pixels where maskBitmap, stretched over clipRect, has alpha. It does
     * nothing when there is no rect or no valid mask.
     */
    private static void applyMask(Canvas canvas, RectF clipRect, Bitmap maskBitmap, Paint paint) {
        if (clipRect == null || clipRect.isEmpty()) {
            return;
        }

        if (!AppUtils.isValidBitmap(maskBitmap)) {
            return;
        }

        // DST_IN multiplies the existing pixels by the mask's alpha, so transparent mask areas
        // erase the photo and overlays.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Grows the rect by half a pixel on each side so the mask covers the rounded edge pixels.
        // The rect is shrunk back afterwards, leaving the caller's clipRect as it was.
        clipRect.inset(-0.5f, -0.5f);

        canvas.drawBitmap(maskBitmap, null, clipRect, paint);
        clipRect.inset( 0.5f, 0.5f);

        paint.setXfermode(null);
    }

    /**
     * Returns the clip rectangle for the frame. When transformed, it is the full target size
     * fitted and centered in targetRect. Otherwise it is a copy of targetRect.
     */
    private static RectF computeRect(Matrix matrix, RectF targetRect, int targetWidth, int targetHeight, boolean isTransformed) {
        RectF rect = new RectF();
        if (isTransformed) {
            matrix.reset();

            RectF bounds = new RectF(
                    0, 0,
                    targetWidth,
                    targetHeight
            );

            // For full size 1000x500 and an 800x800 targetRect at the origin, the result is
            // 800x400 with its top at 200.
            matrix.setRectToRect(bounds, targetRect, Matrix.ScaleToFit.CENTER);

            matrix.mapRect(bounds);

            rect.set(bounds);

        } else {
            rect.set(targetRect);
        }

        return rect;
    }

    /**
     * Draws bitmap, which renderFrame fills from its draw2 argument, on top of the composite. Its
     * placement comes from FrameMath.computeFrameRect using the rotation, the bitmap size and a
     * base rect.
     */
    private static void drawTransformed(Canvas canvas, Bitmap bitmap, int rotate, boolean isCropped, boolean isTransformed, int targetWidth, int targetHeight, RectF targetRect, Matrix matrix, Paint paint) {
        if (!AppUtils.isValidBitmap(bitmap)) {
            return;
        }

        final RectF nextTargetRect;

        // Only when both flags are set is the base rect the full target size, fitted and centered
        // inside targetRect. Otherwise targetRect itself is the base.
        if (isCropped && isTransformed) {
            matrix.reset();

            nextTargetRect = new RectF(
                    0, 0,
                    targetWidth,
                    targetHeight
            );

            matrix.setRectToRect(nextTargetRect, targetRect, Matrix.ScaleToFit.CENTER);

            matrix.mapRect(nextTargetRect);
        } else {
            nextTargetRect = targetRect;
        }


        final RectF rect = FrameMath.computeFrameRect(
                nextTargetRect,
                rotate,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix
        );

        canvas.drawBitmap(bitmap, null, rect, paint);
    }

    /**
     * Composites two overlays onto the photo rect. draw1 erases the photo where it is opaque, and
     * draw2 is drawn normally over it. Each source region comes from AppUtils.computeCropRect.
     */
    private static void drawOverlays(Canvas canvas, RectF targetRect, BitmapInfo bitmapInfo, Bitmap draw1, Bitmap draw2, Paint paint, Matrix matrix, boolean isTransformed) {
        if (AppUtils.isValidBitmap(draw1)) {
            // DST_OUT removes destination pixels where draw1 has alpha, cutting holes that
            // drawBackground later fills.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            RectF rectF = AppUtils.computeCropRect(bitmapInfo, draw1.getWidth(), draw1.getHeight(), matrix,
                    true);

            // When the frame is not transformed, the source region is narrowed to its centered
            // part with targetRect's aspect ratio, matching the center crop used for the photo.
            if (!isTransformed) {
                matrix.reset();

                matrix.setRectToRect(targetRect, rectF, Matrix.ScaleToFit.CENTER);

                matrix.mapRect(rectF, targetRect);
            }

            // The source edges round to the nearest pixel. The destination edges are pushed out by
            // one pixel, so the overlay covers the last partial row and column of the photo rect.
            canvas.drawBitmap(
                    draw1,
                    new Rect(
                            (int) rectF.left,
                            (int) rectF.top,
                            (int) (rectF.right + 0.5f),
                            (int) (rectF.bottom + 0.5f)
                    ),
                    new Rect(
                            (int) targetRect.left,
                            (int) targetRect.top,
                            (int) (targetRect.right + 1.0f),
                            (int) (targetRect.bottom + 1.0f)
                    ),
                    paint);

            paint.setXfermode(null);

        }

        // Same source mapping as draw1, but drawn with the normal xfermode, so it sits over the
        // photo.
        if (AppUtils.isValidBitmap(draw2)) {
            RectF rectF = AppUtils.computeCropRect(bitmapInfo, draw2.getWidth(), draw2.getHeight(), matrix,
                    true);

            if (!isTransformed) {
                matrix.reset();

                matrix.setRectToRect(targetRect, rectF, Matrix.ScaleToFit.CENTER);

                matrix.mapRect(rectF, targetRect);
            }

            canvas.drawBitmap(
                    draw2,
                    new Rect(
                            (int) rectF.left,
                            (int) rectF.top,
                            (int) (rectF.right + 0.5f),
                            (int) (rectF.bottom + 0.5f)
                    ),
                    new Rect(
                            (int) targetRect.left,
                            (int) targetRect.top,
                            (int) (targetRect.right + 1.0f),
                            (int) (targetRect.bottom + 1.0f)
                    ),
                    paint);
        }
    }

    /**
     * Builds one output frame of targetWidth x targetHeight. The source is cropped, rotated and
     * flipped, optionally GPU-filtered, then drawn into the padded rect. Overlays, the mask, the
     * background, the top bitmap and the decorations follow. It returns null when the prepared
     * bitmap is invalid. The incoming bitmap, and any intermediate ones, are recycled along the
     * way.
     */
    private static Bitmap renderFrame(int targetWidth, int targetHeight, int fullTargetWidth, int fullTargetHeight,
                                      boolean isCropped, int borderSize, BitmapInfo bitmapInfo, Bitmap bitmap,
                                      Bitmap draw1, Bitmap draw2, Bitmap overlayBitmap, Bitmap maskBitmap, boolean isTransformed,
                                      float[] padding, int rotate, Paint paint,
                                      GpuFilter gpuImageFilter, final ArrayList<ImageDecoration> imageDecorations, Bitmap dark) {

        Bitmap finalBitmap;

        float bitmapDegree = bitmapInfo.getDegree();
        RectF cropRect = bitmapInfo.getCropRect();

        // The crop rect is normalized to 0..1. Any rotation, flip, or crop narrower or shorter
        // than the whole image takes this branch. An untouched image is used as is.
        if (bitmapInfo.isTransformed() || Float.compare(cropRect.width(), 1.0f) < 0 ||
                Float.compare(cropRect.height(), 1.0f) < 0) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            BitmapHolder bitmapHolder = new BitmapHolder();

            bitmapHolder.storeBitmap(bitmap);

            bitmap.recycle();

            // Converts the normalized crop to pixels with rounding: left 0.25 on a 1001-wide
            // bitmap gives (int)(250.25 + 0.5) = 250.
            bitmapHolder.crop(
                    (int) (cropRect.left * (float) bitmapWidth + 0.5f),
                    (int) (cropRect.top * (float) bitmapHeight + 0.5f),

                    (int) (cropRect.right * (float) bitmapWidth + 0.5f),
                    (int) (cropRect.bottom * (float) bitmapHeight + 0.5f)
            );

            // Rotation happens after the crop, so the crop rect refers to the unrotated image.
            // Only exactly 90, 180 and 270 are handled, and any other degree leaves the image
            // unrotated.
            if (Float.compare(bitmapDegree, 270.0f) == 0) {
                bitmapHolder.rotate270();
            } else if (Float.compare(bitmapDegree, 90.0f) == 0) {
                bitmapHolder.rotate90();
            } else if (Float.compare(bitmapDegree, 180.0f) == 0) {
                bitmapHolder.rotate180();
            }

            if (bitmapInfo.isFlippedH()) {
                bitmapHolder.flipHorizontal();
            }

            if (bitmapInfo.isFlippedV()) {
                bitmapHolder.flipVertical();
            }

            finalBitmap = bitmapHolder.getBitmap();
        } else {
            finalBitmap = bitmap;
        }

        if (!AppUtils.isValidBitmap(finalBitmap)) {
            return null;
        }


        Matrix matrix = new Matrix();

        RectF centerRect = new RectF();
        RectF dstTargetRect = new RectF();

        // The filter renders at the size the photo will actually cover, which saves GPU work on
        // large sources.
        if (gpuImageFilter != null) {
            int filterWidth = finalBitmap.getWidth();
            int filterHeight = finalBitmap.getHeight();

            // Untransformed frames are center-cropped. The padded target, fitted into the bitmap
            // bounds, gives the crop size. A 1080x1080 target on a 4000x3000 bitmap gives
            // 3000x3000.
            if (!isTransformed) {
                matrix.reset();

                dstTargetRect.set(0, 0, targetWidth, targetHeight);

                dstTargetRect.inset(padding[0], padding[1]);

                centerRect.set(0, 0, filterWidth, filterHeight);

                matrix.setRectToRect(dstTargetRect, centerRect, Matrix.ScaleToFit.CENTER);

                matrix.mapRect(dstTargetRect);

                // & ~1 rounds each side down to an even number, for example 2999 becomes 2998.
                filterWidth = ((int)dstTargetRect.width()) & ~1;
                filterHeight = ((int)dstTargetRect.height()) & ~1;
            }

            // The unfiltered bitmap is recycled right after, and the filtered result replaces it
            // for the rest of the render.
            Bitmap filteredBitmap = applyFilter(finalBitmap, gpuImageFilter, 0.0f, filterWidth, filterHeight, 2 , 4);

            finalBitmap.recycle();

            finalBitmap = filteredBitmap;
        }

        Rect srcRect = new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight());

        // centerRect starts as the whole bitmap. The non-transformed branch below narrows it to
        // the centered crop.
        centerRect.set(srcRect);

        RectF srcRectF = new RectF(srcRect);

        dstTargetRect.set(0, 0, targetWidth, targetHeight);
        // canvasRectF keeps the unpadded canvas bounds, which the background and the top bitmap
        // use.
        final RectF canvasRectF = new RectF(dstTargetRect);

        dstTargetRect.inset(padding[0], padding[1]);

        matrix.reset();

        // Transformed frames keep the whole image, letterboxed inside the padded rect.
        // Untransformed frames fill the padded rect and center-crop the image instead.
        if (isTransformed) {
            matrix.setRectToRect(srcRectF, dstTargetRect, Matrix.ScaleToFit.CENTER);

            matrix.mapRect(srcRectF);

            // When the fitted image is within 2.1 px of the padded rect in both directions, it is
            // snapped to that rect, so rounding does not leave thin background slivers.
            if (Math.abs(dstTargetRect.width() - srcRectF.width()) < 2.1f &&
                    Math.abs(dstTargetRect.height() - srcRectF.height()) < 2.1f) {
                srcRectF.set(dstTargetRect);
            }
        } else {
            srcRectF.set(dstTargetRect);

            // Maps the padded rect into the bitmap bounds to find the centered source crop. A
            // 1200x800 bitmap and a 600x600 rect give the source 200,0 to 1000,800.
            matrix.setRectToRect(dstTargetRect, centerRect, Matrix.ScaleToFit.CENTER);

            matrix.mapRect(centerRect, dstTargetRect);

            srcRect.set(
                    (int) centerRect.left,
                    (int) centerRect.top,
                    (int) centerRect.right,
                    (int) centerRect.bottom
            );
        }

        Bitmap composite = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvasComposite = new Canvas(composite);
        // The save pairs with the restore below, so the rounded clip covers only the photo, the
        // overlays and the mask, not the background or the later layers.
        int compositeSaveCount = canvasComposite.save();

        final RectF clipRect;

        // A clip is only needed for rounded borders or a mask. Without either, clipRoundRect and
        // applyMask both do nothing.
        if (borderSize > 0 || AppUtils.isValidBitmap(maskBitmap)) {
            clipRect = computeRect(
                    matrix,
                    dstTargetRect,
                    fullTargetWidth,
                    fullTargetHeight,
                    isTransformed
            );
        } else {
            clipRect = null;
        }

        clipRoundRect(canvasComposite, clipRect, borderSize);

        canvasComposite.drawBitmap(
                finalBitmap,
                srcRect,
                srcRectF,
                paint
        );

        // drawOverlays receives overlayBitmap as its draw2, while this method's draw2 is drawn
        // later by drawTransformed.
        drawOverlays(
                canvasComposite,
                srcRectF,
                bitmapInfo,
                draw1,
                overlayBitmap,
                paint,
                matrix, isTransformed
        );

        // The mask runs after the overlays, so masked-out areas also remove overlay pixels.
        applyMask(canvasComposite, clipRect, maskBitmap, paint);

        canvasComposite.restoreToCount(compositeSaveCount);

        // The background goes in after the clip is removed, so it fills the whole canvas behind
        // the photo. finalBitmap is passed as the fallback blur source.
        drawBackground(canvasComposite, dark, finalBitmap, canvasRectF, targetWidth, targetHeight, matrix, paint);

        // Recycling waits until drawBackground has finished reading finalBitmap.
        finalBitmap.recycle();

        // The top bitmap and the decorations draw with a normal xfermode over everything, and they
        // are not clipped.
        drawTransformed(canvasComposite, draw2, rotate, isCropped, isTransformed, fullTargetWidth, fullTargetHeight, canvasRectF, matrix, paint);
        drawDecoration(canvasComposite, imageDecorations, paint);

        return composite;
    }

    /**
     * Completion handler for the GIF-from-video export. A null uri or directory shows the failure
     * message. Otherwise the GIF is scanned and the preview is posted to the activity.
     */
    private static void finishGifExport(Context context, Uri uri, String directory) {

        Control.finish();
        if (uri == null || directory == null) {
            showMessage(context, ResourceTable19.saveFailed);
            return;
        }
        AppUtils.scanMedia(context, uri);
        AppUtils.postAction((FragmentActivity) context, () -> openGifOrToast(uri, context, directory));

    }

    /**
     * Starts an edited-photo save. frameParams is read by index: 0 border size, 1 and 2 full
     * target size, 3 fitted flag (1.0 means true), 4 and 5 padding, 6 rotation, 7 output type, 8
     * to 10 background colors and angle, 11 filter id, 12 filter strength. Only the first
     * BitmapInfo is used, and the bitmaps passed are recycled once the save ends.
     */
    public static void process(Context context, Bitmap endBlurBitmap, Bitmap startBlurBitmap,
                               Bitmap borderBitmap, Bitmap maskBitmap, Bitmap filterBitmap,
                               ArrayList<BitmapInfo> bitmapInfoArrayList,
                               ArrayList<ImageDecoration> imageDecorationArrayList,
                               float[] manualAdjustParams,
                               int quality, int targetWidth, int targetHeight, int backgroundType,
                               boolean isCropped,
                               float[] frameParams) {

        AppUtils.clearTempFiles();

        int borderSize = (int)frameParams[0];
        int extraWidth = (int)frameParams[1];
        int extraHeight = (int)frameParams[2];
        boolean isFitted = Float.compare(frameParams[3], 1.0f) == 0;
        float pad1 = frameParams[4];
        float pad2 = frameParams[5];

        float[] padding = new float[] {pad1, pad2};
        int rotate = (int)frameParams[6];
        int extensionType = (int)frameParams[7];
        // The worker's private copy of the background settings. It is copied into the shared array
        // only after the worker holds the lock.
        final int[] backgroundParams = new int[effectParams.length];
        backgroundParams[0] = backgroundType;
        backgroundParams[1] = (int)frameParams[8];

        if (backgroundType == 3) {
            backgroundParams[2] = (int)frameParams[9];
            backgroundParams[3] = (int)frameParams[10];
        } else {
            backgroundParams[2] = 0;
            backgroundParams[3] = 0;
        }

        int filterId = (int)frameParams[11];
        int filterStrength = (int)frameParams[12];

        LinkedList<GpuFilter> gpuFilters = new LinkedList<>();

        // The manual-adjust filter is added only when at least one of the first six values differs
        // from its neutral value (0, 1, 0, 0, 1, 5000). An all-neutral array adds nothing.
        if (manualAdjustParams != null && manualAdjustParams.length >= 6 &&
                (Float.compare(manualAdjustParams[0], 0.0f) != 0 ||
                        Float.compare(manualAdjustParams[1], 1.0f) != 0 ||
                        Float.compare(manualAdjustParams[2], 0.0f) != 0 ||
                        Float.compare(manualAdjustParams[3], 0.0f) != 0 ||
                        Float.compare(manualAdjustParams[4], 1.0f) != 0 ||
                        Float.compare(manualAdjustParams[5], 5000.0f) != 0)) {
            gpuFilters.add(new ManualAdjustFilter(manualAdjustParams));
        }

        // FilterFactory may return null for a filter id. In that case only the manual adjustment,
        // if any, is applied.
        GpuFilter gpuImageFilter = FilterFactory.createFilter(context, filterId);

        if (gpuImageFilter != null) {
            gpuFilters.add(gpuImageFilter);
            new FilterAdjuster(gpuImageFilter).adjust(filterStrength);
        }

        GpuFilter gpuImageFilter2;
        // Several filters are combined into one group, in list order. With no filters, renderFrame
        // skips the GPU pass.
        if (!gpuFilters.isEmpty()) {
            gpuImageFilter2 = new GpuFilterGroup(gpuFilters);
        } else {
            gpuImageFilter2 = null;
        }

        final BitmapInfo bitmapInfo = bitmapInfoArrayList.get(0);

        // A one-element array acts as a mutable holder: saveImage writes the chosen MIME type into
        // it before reporting, and the callback later passes it on to the converter screen.
        String[] pathArray = new String[] {""};

        ResultCallback resultCallback = (uri, directory) -> onImageSaved(borderBitmap, maskBitmap, startBlurBitmap,
                endBlurBitmap, filterBitmap, context, targetWidth, targetHeight, pathArray, uri, directory);

        Thread thread = new Thread(() -> {
            synchronized (effectParams) {
                System.arraycopy(backgroundParams, 0, effectParams, 0, backgroundParams.length);
                // Arguments map by position: maskBitmap becomes draw1 (erased with DST_OUT),
                // startBlurBitmap becomes draw2 (drawn on top), borderBitmap becomes
                // overlayBitmap, filterBitmap becomes the DST_IN mask, extraWidth and extraHeight
                // become the full target size, isFitted becomes isTransformed, and endBlurBitmap
                // becomes dark.
                saveImage(context, bitmapInfo, targetWidth, targetHeight, extraWidth,
                extraHeight, isCropped, borderSize, maskBitmap, startBlurBitmap, borderBitmap, filterBitmap, isFitted,
                padding, rotate, gpuImageFilter2, imageDecorationArrayList, endBlurBitmap, resultCallback,
                extensionType, pathArray, quality);
            }
        });
        // The worker gets the highest thread priority, and the UI waits on its callback.
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * Runs on the save worker through the callback, on success or failure. It recycles all five
     * input bitmaps, then posts the converter screen or shows the failure message, and clears the
     * temp files.
     */
    private static void onImageSaved(Bitmap borderBitmap, Bitmap maskBitmap, Bitmap startBlurBitmap,
                                     Bitmap endBlurBitmap, Bitmap filterBitmap, Context context,
                                     int targetWidth, int targetHeight, String[] pathArray, Uri uri, String directory) {
        AppUtils.recycleBitmap(borderBitmap);
        AppUtils.recycleBitmap(maskBitmap);
        AppUtils.recycleBitmap(startBlurBitmap);
        AppUtils.recycleBitmap(endBlurBitmap);
        AppUtils.recycleBitmap(filterBitmap);

        Control.finish();

        // saveImage reports Environment.DIRECTORY_PICTURES even on failure, so a null uri is what
        // selects the failure message here.
        if (uri != null && directory != null) {
            AppUtils.postAction((FragmentActivity) context, () -> openImageForShare(uri, context, targetWidth, targetHeight, pathArray, directory));
        } else {
            showMessage(context, ResourceTable19.saveFailed);
        }

        AppUtils.clearTempFiles();
        AppUtils.log("TAG2", "finish2");
    }

    /**
     * Loads, renders, compresses and writes one image through MediaStore-style output, then
     * reports through resultCallback. A failed render reports null before any file is created.
     */
    private static void saveImage(Context context, BitmapInfo bitmapInfo, int targetWidth, int targetHeight,
                                  int fullTargetWidth, int fullTargetHeight, boolean isCropped, int borderSize,
                                  Bitmap draw1, Bitmap draw2, Bitmap overlayBitmap, Bitmap maskBitmap,
                                  boolean isTransformed, float[] padding, int rotate, GpuFilter gpuImageFilter,
                                  ArrayList<ImageDecoration> imageDecorations, Bitmap dark,
                                  ResultCallback resultCallback, int extensionType, String[] pathArray, int quality) {
        // The 12504960 limit is passed to BitmapLoader.loadScaledBitmap as given.
        Bitmap bitmap = BitmapLoader.loadScaledBitmap(context.getContentResolver(), bitmapInfo.getUri(), 12504960, null);
        Paint paint = AppUtils.createPaint();
        Uri uri = null;

        Bitmap result = renderFrame(targetWidth, targetHeight, fullTargetWidth, fullTargetHeight,
                isCropped, borderSize, bitmapInfo, bitmap,
                draw1, draw2, overlayBitmap, maskBitmap, isTransformed, padding, rotate,
                paint,
                gpuImageFilter,
                imageDecorations,
                dark
        );

        if (!AppUtils.isValidBitmap(result)) {
            resultCallback.onResult(null, Environment.DIRECTORY_PICTURES);
            return;
        }

        String extension;

        Bitmap.CompressFormat compressFormat;

        // 4357 selects JPEG and 4356 selects WebP. Any other value, including 0, writes PNG. The
        // MIME type is stored for the callback.
        if (extensionType == 4357) {
            pathArray[0] = "image/jpeg";
            compressFormat = Bitmap.CompressFormat.JPEG;
            extension = ".jpg";
        } else if (extensionType == 4356) {
            pathArray[0] = "image/webp";
            // WEBP_LOSSLESS is used on Android 11 and later. Older releases use the legacy WEBP
            // format instead.
            compressFormat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Bitmap.CompressFormat.WEBP_LOSSLESS : Bitmap.CompressFormat.WEBP;
            extension = ".webp";
        } else {
            pathArray[0] = "image/png";
            compressFormat = Bitmap.CompressFormat.PNG;
            extension = ".png";
        }

        String relativePath = AppUtils.getSaveFolder(context);

        try {

            // The file name is generated, and the extension matches the chosen format.
            String fileName = AppUtils.generateFileName(4359) + extension;

            uri = AppUtils.createMediaUri(context, Environment.DIRECTORY_PICTURES, fileName, pathArray[0], relativePath, true);

            // The stream is closed in the finally block even if compress throws. For PNG the
            // quality value is ignored, because PNG is lossless.
            OutputStream fileOutputStream = context.getContentResolver().openOutputStream(uri, "rw");

            try {
                result.compress(compressFormat, quality, fileOutputStream);

                Objects.requireNonNull(fileOutputStream);
                fileOutputStream.flush();
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }

            AppUtils.scanMedia(context, uri);

        } catch (Exception exception) {
            AppUtils.logException(exception);
            // A failed write deletes the partly created media entry, and uri is cleared so the
            // report below marks the save as failed.
            if (uri != null) {
                Uri failedUri = uri;
                uri = null;
                AppUtils.deleteMedia(context, failedUri);
            }
        } finally {
            // The finally block reports exactly once. uri is null whenever the save failed.
            AppUtils.recycleBitmap(result);
            resultCallback.onResult(uri, Environment.DIRECTORY_PICTURES);
        }
    }

    /**
     * Opens the GIF preview for the saved file. If showing it throws, a toast naming the directory
     * is shown instead.
     */
    private static void openGifOrToast(Uri uri, Context context, String directory) {
        try {
            ArrayList<Uri> uriArrayList = new ArrayList<>();
            uriArrayList.add(uri);
            MediaPreviewFragment.showPreview((FragmentActivity) context, 4361, 3, uriArrayList);

        } catch (final Exception e) {
            showToastOnMain(context, context.getString(ResourceTable19.savedIn , directory));
        }
    }

    /**
     * Opens the image converter with the saved Uri, the output size and the MIME type from
     * pathArray[0]. Any exception falls back to the saved-in toast.
     */
    private static void openImageForShare(Uri uri, Context context, int dw, int dh, String[] pathArray, String imageDirectory) {
        try {
            ArrayList<Uri> uriArrayList = new ArrayList<>();
            uriArrayList.add(uri);
            ImageConvertFragment.showConverter((FragmentActivity) context, uriArrayList, dw, dh, pathArray[0], false);
        } catch (final Exception e) {
            showToastOnMain(context, context.getString(ResourceTable19.savedIn , imageDirectory));
        }
    }

    /**
     * Opens the video preview for the saved MP4, and falls back to the saved-in toast on any
     * exception.
     */
    private static void openVideoOrToast(Uri uri, Context context, String directory) {
        try {
            ArrayList<Uri> uriArrayList = new ArrayList<>();
            uriArrayList.add(uri);
            VideoPreviewFragment.showPreview((FragmentActivity) context, uriArrayList);

        } catch (final Exception e) {
            showToastOnMain(context, context.getString(ResourceTable19.savedIn , directory));
        }
    }

    /**
     * Re-encodes an existing GIF at path with the given lossiness, scale and optimize level into a
     * new gallery GIF. The work runs synchronously on the calling thread, and the result goes to
     * resultCallback.
     */
    private static void compressToGif(String directory, Context context, String path, int lossiness, float scale, int optimizeLevel, ResultCallback resultCallback) {
        Uri uri = null;
        int fd = -1;
        try {
            String localDir = AppUtils.resolveDirectory(directory);

            String gifTitle = AppUtils.generateFileName(4361) + ".gif";

            String mimeType = "image/gif";

            String relativePath = AppUtils.getSaveFolder(context);

            // The pair holds the writable descriptor and the Uri of the new entry.
            Pair<ParcelFileDescriptor, Uri> pfd = AppUtils.createOutputFile(context, localDir, gifTitle, mimeType, null, relativePath, false);

            uri = pfd.second;

            // detachFd moves the raw descriptor out of the ParcelFileDescriptor, so the close()
            // that follows releases only the wrapper and the int fd stays open.
            fd = pfd.first.detachFd();

            pfd.first.close();

            final String path2 = PathResolver.getPath(context, uri);

            Uri uri2 = Uri.parse(path);
            final String oldPath = PathResolver.getPath(context, uri2);

            // The input is opened and detached the same way, and is given to the native call as a
            // raw descriptor.
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri2, "r");
            Objects.requireNonNull(parcelFileDescriptor);
            int fd2 = parcelFileDescriptor.detachFd();
            parcelFileDescriptor.close();


            ArrayList<String> sourceFiles = new ArrayList<>();
            sourceFiles.add(oldPath);

            // Delay, rotation and flips are neutral here. Only lossiness, scale and optimizeLevel
            // change the output.
            String[] commandStr = AppUtils.buildCommand(
                    lossiness,
                    null, null,
                    0,
                    scale,
                    0,
                    false,
                    false,
                    0,
                    0,
                    sourceFiles,
                    path2,
                    false,
                    optimizeLevel);

            // fd is cleared before handing off, so the catch block does not close a descriptor
            // that NativeCompressor.Compress has already received.
            int outputFd = fd;
            fd = -1;
            NativeCompressor.Compress(context, commandStr, fd2, -1, outputFd);

            resultCallback.onResult(uri, localDir);
        } catch (Exception e) {
            AppUtils.logException(e);
            // Only a failure before the handoff still holds fd. Its descriptor is closed and the
            // empty media entry deleted.
            if (fd != -1) {
                closeDetachedFd(fd);
                AppUtils.deleteMedia(context, uri);
            }
            resultCallback.onResult(null, null);
        }
    }

    /**
     * Completion handler for compress. It shows the failure message on a null uri or directory,
     * otherwise scans the file and posts the GIF preview.
     */
    private static void onGifSaved(Context context, Uri uri, String directory) {
        Control.finish();
        if (uri == null || directory == null) {
            showMessage(context, ResourceTable19.saveFailed);
            return;
        }

        AppUtils.scanMedia(context, uri);

        AppUtils.postAction((FragmentActivity) context, () -> openSavedImage(uri, context, directory));
    }

    private static void openSavedImage(Uri uri, Context context, String directory) {
        try {
            ArrayList<Uri> uriArrayList = new ArrayList<>();
            uriArrayList.add(uri);
            MediaPreviewFragment.showPreview((FragmentActivity) context, 4361, 3, uriArrayList);

        } catch (final Exception e) {
            showToastOnMain(context, context.getResources().getString(ResourceTable19.savedIn, directory));
        }
    }

    /**
     * Starts GIF re-compression on a new thread. outputDir is resolved by
     * AppUtils.resolveDirectory inside the worker.
     */
    public static void compress(Context context, String path, String outputDir, int lossiness, int optimizeLevel, float scale) {

        ResultCallback resultCallback = (uri, directory) -> onGifSaved(context, uri, directory);

        new Thread(() -> compressToGif(outputDir, context, path, lossiness, scale, optimizeLevel, resultCallback)).start();
    }

    /**
     * Starts the video export on a new thread. The source is first converted into a temporary GIF,
     * which ffmpeg then encodes as MP4. The toast fallback uses outputDir as given.
     */
    public static void processV(Context context, String path, String outputDir, int delay, boolean flipVertical, boolean flipHorizontal, float scale,
                                int rotation, boolean mainProfile, int playbackMode, int frameCount) {

        ResultCallback resultCallback = (uri, directory) -> onVideoSaved(context, outputDir, uri, directory);

        new Thread(() -> processVideo(context, path, playbackMode, delay, scale, rotation, flipVertical, flipHorizontal, frameCount, outputDir, mainProfile, resultCallback)).start();

    }

    /**
     * Starts a GIF export from the source at path on a new thread, applying delay, scale,
     * rotation, flips, lossy mode and optimize level.
     */
    public static void process(Context context, String path, String outputDir, int delay, boolean flipVertical, boolean flipHorizontal, float scale,
                               int rotation, boolean lossy, int playbackMode, int optimizeLevel) {

        ResultCallback resultCallback = (uri, directory) -> finishGifExport(context, uri, directory);

        new Thread(() -> exportGifFromVideo(outputDir, context, path, playbackMode, lossy, delay, scale, rotation, flipVertical, flipHorizontal, optimizeLevel, resultCallback)).start();

    }

    /**
     * First stage of the MP4 export. It writes a temporary GIF with the requested delay, scale,
     * rotation and flips, then hands that file to encodeVideo. Failures before encodeVideo report
     * null to resultCallback.
     */
    private static void processVideo(Context context, String path, int playbackMode, int delay, float scale, int rotation, boolean flipVertical, boolean flipHorizontal, int frameCount, String outputDir, boolean mainProfile, ResultCallback resultCallback) {
        int fd = -1;
        try {
            // Temp files are cleared first, so earlier intermediate GIFs are removed before a new
            // one is written in tempDir.
            AppUtils.clearTempFiles();

            String tmpGifPath = AppUtils.tempDir + File.separator + AppUtils.generateFileName(4361) + ".gif";

            Uri tempUri = Uri.fromFile(new File(tmpGifPath));

            // The temp file is opened in "w" mode through a file Uri, and its descriptor is
            // detached for the native writer.
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(tempUri, "w");

            Objects.requireNonNull(pfd);
            fd = pfd.detachFd();
            pfd.close();

            Uri uri2 = Uri.parse(path);

            ParcelFileDescriptor pfdInput = context.getContentResolver().openFileDescriptor(uri2, "r");
            Objects.requireNonNull(pfdInput);
            int fd2 = pfdInput.detachFd();
            pfdInput.close();

            final String path2 = PathResolver.getPath(context, uri2);

            ArrayList<String> sourceFiles = new ArrayList<>();
            sourceFiles.add(path2);

            int fd3;
            // When playbackMode is 0 the same source is opened a second time and listed twice, and
            // the frame count handed on below is doubled to match.
            if (playbackMode == 0) {
                ParcelFileDescriptor pfd2 = context.getContentResolver().openFileDescriptor(uri2, "r");

                Objects.requireNonNull(pfd2);
                fd3 = pfd2.detachFd();
                pfd2.close();

                sourceFiles.add(path2);
            } else {
                fd3 = -1;
            }

            // Lossiness and optimize level are 0 for this intermediate GIF.
            String[] commandStr = AppUtils.buildCommand(0, null, null,
                    delay, scale, rotation, flipVertical, flipHorizontal, 0, 0,
                    sourceFiles,
                    tmpGifPath,
                    playbackMode <= 0,
                    0);

            // Clearing fd first makes the catch block leave the handed-off descriptor alone.
            int outputFd = fd;
            fd = -1;
            NativeCompressor.Compress(context, commandStr, fd2, fd3, outputFd);

            // 300 frames in mode 0 are passed on as 600, because the source is listed twice.
            encodeVideo(context, tmpGifPath, outputDir, playbackMode == 0 ? frameCount * 2 : frameCount, delay, mainProfile, resultCallback);

        } catch (Exception exception) {
            AppUtils.logException(exception);
            if (fd != -1) {
                closeDetachedFd(fd);
            }
            resultCallback.onResult(null, null);
        }
    }

    /**
     * Encodes the GIF at path to an H.264 MP4 in the gallery by running an FfmpegTask. Its
     * callbacks report progress through Control.update and, when it finishes, report the result to
     * resultCallback.
     */
    private static void encodeVideo(Context context, String path, String outputDir, int frameCount, float delay, boolean mainProfile, ResultCallback resultCallback) {
        // A non-positive delay falls back to 3.33, giving 100 / 3.33 ≈ 30.03 for fps; 5 would
        // give 20.
        float frameDelay = delay <= 0.0f ? 3.33f : delay;

        try {
            // Delay is in hundredths of a second, so a delay of 5 gives 100 / 5 = 20 fps.
            float fps = 100.0f / frameDelay;
            String localDir = AppUtils.resolveDirectory(outputDir);
            String mp4Title = AppUtils.generateFileName(4360) + ".mp4";
            String relativePath = AppUtils.getOutputDirectory(context);

            float totalFrames = (float) frameCount;
            // The value passed is frames × delay × 10, using the raw delay. 300 frames at delay 5
            // pass "15000.0".
            Pair<ParcelFileDescriptor, Uri> pfd = AppUtils.createOutputFile(context, localDir, mp4Title, "video/mp4", String.valueOf(totalFrames * delay * 10.0f), relativePath, true);

            Uri uri = pfd.second;

            ParcelFileDescriptor pfd2 = pfd.first;

            // The output descriptor is detached, and AppUtils.getFdPath turns it into a path
            // string for ffmpeg. A failure closing the wrapper is only logged.
            final String path2 = AppUtils.getFdPath(context, uri, pfd2.detachFd());

            try {
                pfd2.close();
            } catch (Exception e) {
                AppUtils.logException(e);
            }

            // The computed fps goes through AppUtils.normalizeFps with 30 as its second argument.
            float frameRate = AppUtils.normalizeFps(fps, 30.0f);

            // scale=trunc(iw/2)*2 rounds each side down to even, which yuv420p output needs.
            // Example: 721x481 becomes 720x480. mainProfile picks the main H.264 profile over
            // baseline.
            String[] commandLineArray = {"" + Encoder.getAuthKey(context), "-y",
                    "-i",
                    path,
                    "-c:v", "libx264", "-crf", "20",
                    "-profile:v", mainProfile ? "main" : "baseline",
                    "-pix_fmt", "yuv420p",
                    "-vf", "fps=" + frameRate + ",scale=trunc(iw/2)*2:trunc(ih/2)*2",
                    "-b:v", "500K", "-f", "mp4", path2};

            // The callbacks run on whatever thread FfmpegTask uses, so they post UI work through
            // showMessage and the on-saved handler.
            FfmpegTask ffmpegAndroid64Bit = new FfmpegTask(commandLineArray, new FfmpegCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(String progressInfo) {
                    AppUtils.log("TAG10", progressInfo);

                    // Progress lines look like "frame= 150 fps=...". The count becomes a percent
                    // of frameCount: 150 of 300 gives 50. The frameCount > 0 guard prevents
                    // division by zero, and a line without "fps=" throws inside the try and is
                    // only logged.
                    if (!TextUtils.isEmpty(progressInfo) && frameCount > 0) {
                        try {
                            if (progressInfo.startsWith("frame=")) {
                                int length = "frame=".length();
                                int fpsIndex = progressInfo.indexOf("fps=");
                                int frame = Integer.parseInt(progressInfo.substring(length, fpsIndex - 1).trim());
                                Control.update(String.valueOf(frame * 100 / frameCount));
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // Failure only shows a message here. The outcome reaches resultCallback
                    // through onFinish.
                    MediaSaver.showMessageRes(context, ResourceTable19.encodeFailed);
                }

                @Override
                public void onFinish(int errorCode) {
                    // The intermediate GIF is cleared whatever the result.
                    Compression.clearCompressedFile(path);

                    // A negative code deletes the empty MP4 entry and reports a null uri, so
                    // onVideoSaved shows the failure message.
                    if (errorCode < 0) {
                        // Delete creation file if error
                        AppUtils.deleteMedia(context, uri);

                        resultCallback.onResult(null, localDir);
                    } else {
                        resultCallback.onResult(uri, localDir);
                    }
                }

                @Override
                public void onSuccess() {
                }
            });

            // If building or starting the task throws, the catch reports null and also shows the
            // encode-failure message.
            ffmpegAndroid64Bit.execute();

        } catch (Exception exception) {
            resultCallback.onResult(null, null);

            showMessage(context, ResourceTable19.encodeFailed);
        }
    }

    /**
     * Completion handler for the MP4 export. It shows the failure message on a null uri or
     * directory, otherwise scans the file and posts the video preview with the caller's outputDir
     * as its label.
     */
    private static void onVideoSaved(Context context, String title, Uri uri, String directory) {
        Control.finish();
        if (uri == null || directory == null) {
            showMessage(context, ResourceTable19.saveFailed);
            return;
        }

        AppUtils.scanMedia(context, uri);
        AppUtils.postAction((FragmentActivity) context, () -> openVideoOrToast(uri, context, title));
    }


    /**
     * Converts the source at path into a gallery GIF through NativeCompressor. It works like
     * compressToGif but also applies delay, rotation, flips and the doubled source in mode 0, and
     * lossy maps to lossiness 1 or 0.
     */
    private static void exportGifFromVideo(String directory, Context context, String path, int playbackMode,
                               boolean lossy, int delay, float scale,
                               int rotation,
                               boolean flipVertical, boolean flipHorizontal,
                               int optimizeLevel, ResultCallback resultCallback) {
        Uri uri = null;
        int fd = -1;
        try {
            String localDir = AppUtils.resolveDirectory(directory);

            String gifTitle = AppUtils.generateFileName(4361) + ".gif";

            String mimeType = "image/gif";

            String relativePath = AppUtils.getSaveFolder(context);

            Pair<ParcelFileDescriptor, Uri> pfd = AppUtils.createOutputFile(context, localDir, gifTitle, mimeType, null, relativePath, false);

            uri = pfd.second;

            fd = pfd.first.detachFd();

            pfd.first.close();

            final String path2 = PathResolver.getPath(context, uri);


            Uri uri2 = Uri.parse(path);
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri2, "r");
            Objects.requireNonNull(parcelFileDescriptor);
            int fd2 = parcelFileDescriptor.detachFd();
            parcelFileDescriptor.close();

            final String oldPath = PathResolver.getPath(context, uri2);

            ArrayList<String> sourceFiles = new ArrayList<>();
            sourceFiles.add(oldPath);

            int fd3 = -1;

            // When playbackMode is 0 the source is opened and listed twice, as in processVideo.
            if (playbackMode == 0) {
                ParcelFileDescriptor pfd2 = context.getContentResolver().openFileDescriptor(uri2, "r");
                Objects.requireNonNull(pfd2);
                fd3 = pfd2.detachFd();
                pfd2.close();

                sourceFiles.add(oldPath);
            }

            // Unlike processVideo, the caller's optimizeLevel reaches the encoder here.
            String[] commandStr = AppUtils.buildCommand(
                    lossy ? 1 : 0,
                    null, null,
                    delay, scale,
                    rotation,
                    flipVertical, flipHorizontal,
                    0,
                    0,
                    sourceFiles,
                    path2, playbackMode <= 0,
                    optimizeLevel);

            // The output descriptor is cleared before the handoff, so a later exception does not
            // close it or delete the output.
            int outputFd = fd;
            fd = -1;
            NativeCompressor.Compress(context, commandStr, fd2, fd3, outputFd);

            resultCallback.onResult(uri, localDir);
        } catch (Exception e) {
            AppUtils.logException(e);
            // Only a failure before the handoff closes the output descriptor and removes the empty
            // gallery entry.
            if (fd != -1) {
                closeDetachedFd(fd);
                AppUtils.deleteMedia(context, uri);
            }
            resultCallback.onResult(null, null);
        }
    }

    /**
     * Takes back ownership of a raw descriptor detached earlier and closes it. Errors are logged
     * and not rethrown, so callers can go on to report failure.
     */
    private static void closeDetachedFd(int fd) {
        try {
            ParcelFileDescriptor.adoptFd(fd).close();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Package-visible entry to showMessage. A null context shows nothing.
     */
    static void showMessageRes(Context context, int resId) {
        showMessage(context, resId);
    }

    /**
     * Resolves the string resource and shows it as a long toast on the main thread. A null context
     * is ignored.
     */
    private static void showMessage(Context context, int resId) {
        if (context == null) {
            return;
        }

        showToastOnMain(context, context.getString(resId));
    }

    private static void showToast(final Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * A Toast must be shown from a Looper thread. Background workers therefore post to the main
     * looper, while UI-thread callers show it at once. A null context or text shows nothing.
     */
    private static void showToastOnMain(final Context context, final String text) {
        if (context == null) return;
        if (text == null) return;

        Runnable showText = () -> showToast(context, text);

        if (AppUtils.isMainThread()) {
            showText.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showText);
        }
    }
}
