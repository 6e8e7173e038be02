/*
 * Draws a filled circle of fixed diameter centred in its bounds, in the tint colour from
 * TintedDrawable, and tracks a short timed blink state. startBlink marks the drawable running and
 * schedules a task 100 ms later that redraws and clears the flag. stopBlink cancels that task and
 * redraws at once.
 */
package drawables;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;

public class BlinkCircleDrawable extends TintedDrawable implements Animatable {
    private final int diameter;
    private final Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            BlinkCircleDrawable.this.invalidateSelf();
            BlinkCircleDrawable.this.running = false;
        }
    };
    private boolean running = false;

    public BlinkCircleDrawable(ColorStateList colors, int diameter) {
        super(colors);
        this.diameter = diameter;
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        Rect bounds = getBounds();
        // The radius comes from the diameter, not the bounds: a diameter of 20 gives radius 10 at
        // any bounds size.
        float radius = this.diameter / 2.0f;
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
    }

    public void stopBlink() {
        this.running = false;
        unscheduleSelf(this.blinkTask);
        invalidateSelf();
    }

    /**
     * Scheduling an already pending task again moves it to the new time, so repeated calls push
     * the end of the blink later.
     */
    public void startBlink() {
        scheduleSelf(this.blinkTask, SystemClock.uptimeMillis() + 100);
        this.running = true;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.diameter;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.diameter;
    }

    /**
     * Empty: only startBlink begins a blink, while stop ends one through stopBlink.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
        stopBlink();
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }
}
