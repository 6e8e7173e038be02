package com.media.zatashima.studio.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.filters.AppUtils;

/**
 * Shows a bitmap turned and mirrored as asked, fitted in the view, under a crop window that is
 * dragged by its inside, edges and corners. The window is kept in bitmap pixels, so it follows the
 * image when it is turned or mirrored. The image is shown turned first, then mirrored.
 */
public class CropImageView extends View {

    public enum ScaleType { FIT_CENTER }

    public enum CropShape { RECTANGLE }

    public enum Guidelines { ON_TOUCH }

    public interface OnCropResultListener {
        /**
         * cropRect is in unit coordinates, in the frame that CropActivity reads its image_rect in
         * (turned by the degrees, then mirrored, it gives the unit crop of the bitmap); bitmapRect
         * is the crop in bitmap pixels.
         */
        void onCropResult(RectF cropRect, RectF bitmapRect, boolean flippedHorizontally, boolean flippedVertically, float degrees);
    }

    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private Bitmap bitmap;
    private int degrees;
    private boolean flipHorizontally;
    private boolean flipVertically;
    /** The crop in bitmap pixels. */
    private final RectF crop = new RectF();
    /** The fixed window shape as width:height on screen; 0 when free. */
    private int aspectX;
    private int aspectY;
    /** True while a fixed shape waits for a laid-out view and an image to be applied. */
    private boolean pendingAspect;
    private boolean showOverlay = true;
    private boolean autoZoom;
    private float maxZoom = 1;
    private float zoom = 1;
    /** Edges being dragged (or MOVE), 0 while the window is not touched. */
    private int touched;
    private float lastX;
    private float lastY;

    private final Matrix imageMatrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final RectF window = new RectF();
    private final RectF bounds = new RectF();
    private final Paint paint = AppUtils.createPaint();
    private final float density;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /** The image is always fitted in the centre (the only scale type this view has). */
    public void setScaleType(ScaleType scaleType) {
    }

    /** The window is always a rectangle (the only shape this view has). */
    public void setCropShape(CropShape cropShape) {
    }

    /** Grid lines in thirds show while the window is touched (the only guideline mode this view has). */
    public void setGuidelines(Guidelines guidelines) {
    }

    /** One finger drags the window; further fingers are ignored (there is no pinch here). */
    public void setMultiTouchEnabled(boolean enabled) {
    }

    public void setShowCropOverlay(boolean show) {
        showOverlay = show;
        invalidate();
    }

    /** When on, a small window is zoomed into (up to the maximum zoom) after each drag. */
    public void setAutoZoomEnabled(boolean enabled) {
        autoZoom = enabled;
        updateZoom();
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
        updateZoom();
    }

    /** A new image starts unturned, unmirrored and wholly selected. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        degrees = 0;
        flipHorizontally = false;
        flipVertically = false;
        if (bitmap != null) crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (aspectX > 0) setAspectRatio(aspectX, aspectY);
        updateZoom();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotatedDegrees() {
        return degrees;
    }

    public void setRotatedDegrees(int degrees) {
        this.degrees = (degrees % 360 + 360) % 360;
        updateZoom();
    }

    /** Turns the image on screen; a mirrored image turned a quarter is mirrored the other way. */
    public void rotateImage(int degrees) {
        setRotatedDegrees(this.degrees + degrees);
        if (degrees % 180 != 0) {
            boolean flip = flipHorizontally;
            flipHorizontally = flipVertically;
            flipVertically = flip;
        }
        if (aspectX > 0) setAspectRatio(aspectX, aspectY);
        updateZoom();
    }

    public void setFlippedHorizontally(boolean flip) {
        flipHorizontally = flip;
        updateZoom();
    }

    public void setFlippedVertically(boolean flip) {
        flipVertically = flip;
        updateZoom();
    }

    public void flipImageHorizontally() {
        setFlippedHorizontally(!flipHorizontally);
    }

    public void flipImageVertically() {
        setFlippedVertically(!flipVertically);
    }

    /** The crop in bitmap pixels, kept inside the bitmap. */
    public void setCropRect(Rect rect) {
        crop.set(rect);
        if (bitmap != null && !crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        updateZoom();
    }

    /** Fixes the window's shape on screen and makes it the largest of that shape, centred. */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        zoom = 1;
        updateMatrix();
        pendingAspect = bitmap == null || bounds.isEmpty();
        if (pendingAspect) return;
        float scale = Math.min(bounds.width() / aspectX, bounds.height() / aspectY);
        window.set(0, 0, aspectX * scale, aspectY * scale);
        window.offset(bounds.centerX() - window.centerX(), bounds.centerY() - window.centerY());
        inverse.mapRect(crop, window);
        updateZoom();
    }

    public void clearAspectRatio() {
        aspectX = 0;
        aspectY = 0;
    }

    public void requestCropResult(OnCropResultListener listener) {
        RectF unit = new RectF(crop.left / bitmap.getWidth(), crop.top / bitmap.getHeight(),
                crop.right / bitmap.getWidth(), crop.bottom / bitmap.getHeight());
        Matrix matrix = AppUtils.cropMatrix(degrees, flipHorizontally, flipVertically);
        matrix.invert(matrix);
        matrix.mapRect(unit);
        listener.onCropResult(unit, new RectF(crop), flipHorizontally, flipVertically, degrees);
    }

    /** Bitmap pixels to view pixels: turned, mirrored, fitted with a margin, then zoomed on the window. */
    private void updateMatrix() {
        imageMatrix.reset();
        if (bitmap != null && getWidth() > 0) {
            float margin = 16 * density;
            boolean sideways = degrees % 180 != 0;
            float width = sideways ? bitmap.getHeight() : bitmap.getWidth();
            float height = sideways ? bitmap.getWidth() : bitmap.getHeight();
            float scale = Math.min((getWidth() - 2 * margin) / width, (getHeight() - 2 * margin) / height);
            imageMatrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            imageMatrix.postRotate(degrees);
            imageMatrix.postScale(flipHorizontally ? -scale : scale, flipVertically ? -scale : scale);
            imageMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
            if (zoom > 1) {
                imageMatrix.mapRect(window, crop);
                imageMatrix.postScale(zoom, zoom, window.centerX(), window.centerY());
                imageMatrix.postTranslate(getWidth() / 2f - window.centerX(), getHeight() / 2f - window.centerY());
            }
            imageMatrix.mapRect(bounds, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            if (!bounds.intersect(0, 0, getWidth(), getHeight())) bounds.setEmpty();
        }
        imageMatrix.invert(inverse);
        imageMatrix.mapRect(window, crop);
    }

    private void updateZoom() {
        zoom = 1;
        updateMatrix();
        if (autoZoom && !window.isEmpty()) {
            zoom = Math.max(1, Math.min(maxZoom, 0.6f * Math.min(getWidth() / window.width(), getHeight() / window.height())));
            updateMatrix();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingAspect && aspectX > 0) setAspectRatio(aspectX, aspectY);
        updateZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = touchedEdges(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return touched != 0;
            case MotionEvent.ACTION_MOVE:
                if (touched == 0) return false;
                drag(x - lastX, y - lastY, x, y);
                lastX = x;
                lastY = y;
                inverse.mapRect(crop, window);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = 0;
                updateZoom();
                return true;
            default:
                return true;
        }
    }

    private int touchedEdges(float x, float y) {
        float slop = 24 * density;
        if (x < window.left - slop || x > window.right + slop || y < window.top - slop || y > window.bottom + slop) return 0;
        int edges = (Math.abs(x - window.left) < slop ? LEFT : 0) | (Math.abs(x - window.right) < slop ? RIGHT : 0)
                | (Math.abs(y - window.top) < slop ? TOP : 0) | (Math.abs(y - window.bottom) < slop ? BOTTOM : 0);
        if ((edges & (LEFT | RIGHT)) == (LEFT | RIGHT)) edges &= ~(x < window.centerX() ? RIGHT : LEFT);
        if ((edges & (TOP | BOTTOM)) == (TOP | BOTTOM)) edges &= ~(y < window.centerY() ? BOTTOM : TOP);
        return edges != 0 ? edges : window.contains(x, y) ? MOVE : 0;
    }

    /** Moves the window or its dragged edges, inside the image and no smaller than a finger. */
    private void drag(float dx, float dy, float x, float y) {
        float min = Math.min(48 * density, Math.min(bounds.width(), bounds.height()));
        if (touched == MOVE) {
            window.offset(Math.max(bounds.left - window.left, Math.min(bounds.right - window.right, dx)),
                    Math.max(bounds.top - window.top, Math.min(bounds.bottom - window.bottom, dy)));
        } else if (aspectX > 0) {
            // A fixed shape grows or shrinks about its centre, as far as the finger reaches.
            float cx = window.centerX();
            float cy = window.centerY();
            float half = Math.max(Math.abs(x - cx) / aspectX, Math.abs(y - cy) / aspectY);
            half = Math.min(half, Math.min(Math.min(cx - bounds.left, bounds.right - cx) / aspectX,
                    Math.min(cy - bounds.top, bounds.bottom - cy) / aspectY));
            half = Math.max(half, min / 2 / Math.min(aspectX, aspectY));
            window.set(cx - half * aspectX, cy - half * aspectY, cx + half * aspectX, cy + half * aspectY);
        } else {
            if ((touched & LEFT) != 0) window.left = Math.max(bounds.left, Math.min(window.right - min, window.left + dx));
            if ((touched & RIGHT) != 0) window.right = Math.min(bounds.right, Math.max(window.left + min, window.right + dx));
            if ((touched & TOP) != 0) window.top = Math.max(bounds.top, Math.min(window.bottom - min, window.top + dy));
            if ((touched & BOTTOM) != 0) window.bottom = Math.min(bounds.bottom, Math.max(window.top + min, window.bottom + dy));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!AppUtils.isValidBitmap(bitmap)) return;
        canvas.save();
        canvas.concat(imageMatrix);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
        if (!showOverlay) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), window.top, paint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        if (touched != 0) {
            paint.setStrokeWidth(density);
            for (int i = 1; i < 3; i++) {
                float gx = window.left + window.width() * i / 3;
                float gy = window.top + window.height() * i / 3;
                canvas.drawLine(gx, window.top, gx, window.bottom, paint);
                canvas.drawLine(window.left, gy, window.right, gy, paint);
            }
        }
        paint.setStrokeWidth(2 * density);
        canvas.drawRect(window, paint);
    }
}
