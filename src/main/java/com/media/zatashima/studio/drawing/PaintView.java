package com.media.zatashima.studio.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.filters.AppUtils;

/**
 * A transparent layer the size of the view that a finger paints strokes on, with a brush or an
 * eraser; undo, redo and clear step through the strokes. A layer saved before can lie under them.
 */
public class PaintView extends View {

    /** A finished stroke with the paint it was drawn with; a null path clears the layer. */
    private static final class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    /** The paint of the tool in hand. */
    private final Paint paint = AppUtils.createPaint();
    private int alpha = 255;
    private boolean eraser;
    private boolean soft;
    private boolean fill;
    private boolean changed;
    private Path path;

    /** The finished strokes, and what is shown: those plus the stroke in progress. */
    private Bitmap committed;
    private Bitmap layer;

    private Bitmap mask;
    private float maskDegree;
    private int maskWidth;
    private int maskHeight;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** The stroke width; a filled stroke also fills the shape it closes. */
    public void setStrokeSize(int size, boolean fill) {
        paint.setStrokeWidth(size);
        setFillMode(fill);
        setBrushMode(soft);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        alpha = Color.alpha(color);
    }

    /** The brush's opacity, 0 to 255. */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    /** Soft strokes fade out at their edges. */
    public void setBrushMode(boolean soft) {
        this.soft = soft;
        float radius = paint.getStrokeWidth() / 2;
        paint.setMaskFilter(soft && radius > 0 ? new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) : null);
    }

    /** Filled strokes are closed and filled when the finger lifts; the eraser never fills. */
    public void setFillMode(boolean fill) {
        this.fill = fill;
        paint.setStyle(fill && !eraser ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
    }

    public void selectBrush(int size, int color, boolean soft, boolean fill) {
        eraser = false;
        paint.setXfermode(null);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(size);
        setFillMode(fill);
        setBrushMode(soft);
    }

    public void selectEraser(int size, boolean soft) {
        eraser = true;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStrokeWidth(size);
        setFillMode(fill);
        setBrushMode(soft);
    }

    /**
     * Lays a layer saved before under the strokes. It holds an image of width x height pixels, shown
     * turned by the degrees, fitted in its centre; that image is fitted over the image this view lies on.
     */
    public void setMaskBitmap(Bitmap mask, float degree, int width, int height) {
        this.mask = mask;
        maskDegree = degree;
        maskWidth = width;
        maskHeight = height;
        render();
    }

    public void undo() {
        if (strokes.isEmpty()) return;
        undone.add(strokes.remove(strokes.size() - 1));
        changed = true;
        render();
    }

    public void redo() {
        if (undone.isEmpty()) return;
        strokes.add(undone.remove(undone.size() - 1));
        changed = true;
        render();
    }

    /** Empties the layer, the saved one under it too; undo brings it back. */
    public void clear() {
        addStroke(new Stroke(null, null));
    }

    public boolean hasChanges() {
        return changed;
    }

    /** A copy of the layer, the size of the view; null before the view has a size. */
    public Bitmap getScaleBitmap() {
        return committed == null ? null : committed.copy(Bitmap.Config.ARGB_8888, true);
    }

    public int getPainWidth() {
        return getWidth();
    }

    public int getPaintHeight() {
        return getHeight();
    }

    private void addStroke(Stroke stroke) {
        strokes.add(stroke);
        undone.clear();
        changed = true;
        render();
    }

    /** Draws the saved layer and every stroke again, from the first. */
    private void render() {
        if (committed == null) return;
        committed.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(committed);
        if (AppUtils.isValidBitmap(mask)) {
            boolean sideways = Float.compare(maskDegree, 90f) == 0 || Float.compare(maskDegree, 270f) == 0;
            RectF image = new RectF(0, 0, sideways ? maskHeight : maskWidth, sideways ? maskWidth : maskHeight);
            RectF source = new RectF();
            RectF target = new RectF();
            Matrix matrix = new Matrix();
            matrix.setRectToRect(image, new RectF(0, 0, mask.getWidth(), mask.getHeight()), Matrix.ScaleToFit.CENTER);
            matrix.mapRect(source, image);
            matrix.setRectToRect(image, new RectF(0, 0, committed.getWidth(), committed.getHeight()), Matrix.ScaleToFit.CENTER);
            matrix.mapRect(target, image);
            Rect sourceRect = new Rect();
            source.round(sourceRect);
            canvas.drawBitmap(mask, sourceRect, target, AppUtils.createPaint());
        }
        for (Stroke stroke : strokes) {
            if (stroke.path == null) {
                committed.eraseColor(Color.TRANSPARENT);
            } else {
                canvas.drawPath(stroke.path, stroke.paint);
            }
        }
        showLayer();
    }

    /** The finished strokes with the one in progress over them. */
    private void showLayer() {
        layer.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(layer);
        canvas.drawBitmap(committed, 0, 0, null);
        if (path != null) canvas.drawPath(path, paint);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        AppUtils.recycleBitmap(committed);
        AppUtils.recycleBitmap(layer);
        committed = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        render();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layer == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (path != null) path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (path == null) break;
                path.lineTo(x, y);
                if (fill && !eraser) path.close();
                Path stroke = path;
                path = null;
                addStroke(new Stroke(stroke, new Paint(paint)));
                return true;
            case MotionEvent.ACTION_CANCEL:
                path = null;
                break;
            default:
                return true;
        }
        showLayer();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (AppUtils.isValidBitmap(layer)) canvas.drawBitmap(layer, 0, 0, null);
    }
}
