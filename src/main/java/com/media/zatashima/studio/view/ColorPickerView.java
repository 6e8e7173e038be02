/*
 * Color picker that paints a hue gradient across and a brightness gradient down inside a rounded
 * rectangle. It keeps a bitmap of the same gradient so a touch can read the exact pixel under it.
 * updateGradient rebuilds the shader and the bitmap when layout gives a new positive size. Each
 * touch clamps to the bitmap, moves the pointer, stores the color and reports it to the listener
 * with the pointer Point. releaseBitmap recycles the bitmap that touches read.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.filters.AppUtils;

import app.resources.Colors;

public class ColorPickerView extends View {

    private int viewHeight;
    private int viewWidth;
    private int cornerRadius = 8;
    private float pointerRadius = 0;
    private float pointerOutlineWidth;
    private int pointerStrokeWidth = 4;
    private int pointerColor = 0;
    private int pointerOutlineColor = 0;
    private OnColorPickedListener colorPickedListener;
    /**
     * Starts at the same value that getCenterColor returns.
     */
    private int currentColor = -13107487;
    private boolean pointerEnabled = true;
    private Bitmap colorBitmap;

    /**
     * Seven stops run from red back to red, so both horizontal edges show the same hue.
     */
    private static final int[] hueColors = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000
    };
    /**
     * White at the top, fully transparent in the middle and black at the bottom; drawn over the
     * hue gradient, it lightens the top, leaves pure hue at mid-height and darkens the bottom.
     */
    private static final int[] brightnessColors = {0xFFFFFFFF, 0x00000000, 0xFF000000};

    private final Paint gradientPaint = AppUtils.createPaint();
    private final Paint pointerPaint = AppUtils.createPaint();
    private final RectF colorRect = new RectF();
    private final Point pickerPoint = new Point();

    public ColorPickerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }


    public ColorPickerView(Context context, AttributeSet attributeSet, int defaultAttribute) {
        super(context, attributeSet, defaultAttribute);
        this.init();
    }

    private void updateGradient(int w, int h) {
        // Runs only when the size changes, and moves the pointer back to the center of the new
        // rectangle.
        if (viewHeight != h || viewWidth != w) {
            viewWidth = w;
            viewHeight = h;
            colorRect.set(getPaddingLeft(), getPaddingTop(), viewWidth - getPaddingRight(), viewHeight - getPaddingBottom());
            pickerPoint.set((int) colorRect.centerX(), (int) colorRect.centerY());

            //update gradient paint
            Shader hShader = new LinearGradient(colorRect.left, colorRect.bottom, colorRect.right, colorRect.bottom, hueColors, null, Shader.TileMode.CLAMP);
            Shader vShader = new LinearGradient(colorRect.left, colorRect.top, colorRect.left, colorRect.bottom, brightnessColors, null, Shader.TileMode.CLAMP);
            // ComposeShader takes the destination first, so the brightness shader is composited
            // over the hue shader.
            Shader finalShader = new ComposeShader(hShader, vShader, PorterDuff.Mode.SRC_OVER);
            gradientPaint.setShader(finalShader);

            //create color bitmap
            AppUtils.recycleBitmap(colorBitmap);
            // The bitmap starts at the view origin, left and top padding included, so touch
            // coordinates index it directly; drawPaint fills all of it, and CLAMP repeats the edge
            // colors in the padding.
            colorBitmap = Bitmap.createBitmap(viewWidth - getPaddingRight(), viewHeight - getPaddingBottom(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(colorBitmap);
            bitmapCanvas.drawPaint(gradientPaint); //draw gradient
            this.invalidate();
        }
    }

    private void init() {
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        pointerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pointerOutlineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        pointerStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        pointerOutlineColor = AppUtils.getColor(getContext(), Colors.colorOutline);
        pointerColor = AppUtils.getColor(getContext(), Colors.colorPointer);
    }

    public void releaseBitmap() {
        AppUtils.recycleBitmap(colorBitmap);
    }

    public void centerPointer() {
        pickerPoint.set((int) colorRect.centerX(), (int) colorRect.centerY());
        this.invalidate();
    }

    public void setPickerPosition(int x, int y) {
        pickerPoint.set(x, y);
        this.invalidate();
    }

    public int getCenterColor() {
        return -13107487;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    /**
     * Returns the live Point, the same one passed to the listener; changing it moves the pointer
     * without a redraw.
     */
    public Point getPickerPointer() {
        return pickerPoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw color gradient
        canvas.drawRoundRect(colorRect, cornerRadius, cornerRadius, gradientPaint);

        //draw pointer
        if (pointerEnabled) {
            // Two circles are drawn: a wider ring in the outline color, then a narrower one in the
            // pointer color on top, so 1dp plus 2dp gives a 3dp outline under a 1dp ring.
            pointerPaint.setColor(pointerOutlineColor);
            pointerPaint.setStrokeWidth(pointerStrokeWidth + pointerOutlineWidth);
            pointerPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pickerPoint.x, pickerPoint.y, pointerRadius, pointerPaint);

            pointerPaint.setColor(pointerColor);
            pointerPaint.setStrokeWidth(pointerStrokeWidth);
            canvas.drawCircle(pickerPoint.x, pickerPoint.y, pointerRadius, pointerPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int width = r - l;
        int height = b - t;

        // Rebuilds only when layout reports a change and both sides are positive, since
        // Bitmap.createBitmap rejects a zero size.
        if (changed && width > 0 && height > 0) {
            this.updateGradient(width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // colorBitmap must exist, so touches need a finished layout and no releaseBitmap since
        // then. Example: x = -5 clamps to 0, and an x equal to the bitmap width clamps to width -
        // 1.
        int x = (int) event.getX();
        int y = (int) event.getY();

        //fix out of bound
        if (x < 0) x = 0;
        if (x >= colorBitmap.getWidth()) x = colorBitmap.getWidth() - 1;
        if (y < 0) y = 0;
        if (y >= colorBitmap.getHeight()) y = colorBitmap.getHeight() - 1;

        pickerPoint.set(x, y);
        this.currentColor = colorBitmap.getPixel(x, y);

        // Every event, moves included, updates the color and notifies the listener.
        if (colorPickedListener != null) {
            colorPickedListener.onColorPicked(currentColor, pickerPoint);
        }

        // A touch shows the pointer again, even after setEnablePointer(false).
        this.pointerEnabled = true;
        this.invalidate();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent may not intercept from the press until release or cancel, so a
                // scrolling parent does not take over a drag.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    public void setEnablePointer(boolean enable) {
        this.pointerEnabled = enable;
        this.invalidate();
    }

    public void setOnColorUpdated(OnColorPickedListener listener) {
        this.colorPickedListener = listener;
    }

    public interface OnColorPickedListener {
        void onColorPicked(int pickedColor, Point point);
    }
}
