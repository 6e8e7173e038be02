/*
 * Turns sideways drags into steps through a float array and draws the ruler. A move adds finger
 * travel to dragOffset, and each whole spacing crossed shifts the index through setSelectedItem,
 * which clamps it, tells the listener and redraws. onDraw offsets the lines by the leftover drag,
 * so the ruler follows the finger and snaps back on release.
 */
package com.media.zatashima.studio.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler of values scrolled sideways under a fixed centre mark. Each value is one line; every
 * (linesBetween + 1)-th line is a taller main divider. The value under the mark is the current
 * progress.
 */
public class RulerControlsWheel extends View {

    public interface OnProgressChangeListener {
        void onScrollStart(float value);

        void onProgressChanged(float value);

        void onScrollEnd(float value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float spacing;
    private float[] values = {0.0F};
    private int linesBetween = 4;
    private int selected;
    private float lastX;
    /**
     * Drag not yet turned into steps, positive for leftward travel; it is reset on down, up and
     * cancel.
     */
    private float dragOffset;
    private OnProgressChangeListener listener;

    public RulerControlsWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setValues(float[] values) {
        this.values = values;
        // Keeps the index if it still fits, else takes the last one; this also fires
        // onProgressChanged.
        setSelectedItem(Math.min(selected, values.length - 1));
    }

    public void setLinesCountBetweenMainDividerLines(int count) {
        linesBetween = count;
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedItem(int index) {
        // Clamping makes a drag past either end stop on the end value. The listener hears every
        // call, even when the index does not change.
        selected = Math.max(0, Math.min(index, values.length - 1));
        if (listener != null) {
            listener.onProgressChanged(values[selected]);
        }
        invalidate();
    }

    public float getCurrentProgress() {
        return values[selected];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragOffset = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onScrollStart(getCurrentProgress());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left brings higher values under the mark.
                dragOffset += lastX - event.getX();
                lastX = event.getX();
                // The cast truncates toward zero: with spacing 24, an offset of 50 gives 2 steps
                // and leaves 2, and -30 gives -1 and leaves -6.
                int steps = (int) (dragOffset / spacing);
                if (steps != 0) {
                    // The remainder carries into the next move.
                    dragOffset -= steps * spacing;
                    setSelectedItem(selected + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (listener != null) listener.onScrollEnd(getCurrentProgress());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2.0F;
        int height = getHeight();
        for (int i = 0; i < values.length; i++) {
            // Line i sits (i - selected) spacings from the centre, shifted by the pending drag.
            float x = centre + (i - selected) * spacing - dragOffset;
            if (x < 0 || x > getWidth()) continue;
            // With linesBetween 4, indices 0, 5 and 10 are main lines, which reach up to 35% from
            // the top instead of 65%.
            boolean main = i % (linesBetween + 1) == 0;
            paint.setColor(0xFF757575);
            canvas.drawLine(x, height, x, main ? height * 0.35F : height * 0.65F, paint);
        }
        // Drawn last so the mark lies over the ruler lines.
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(centre, 0, centre, height, paint);
    }
}
