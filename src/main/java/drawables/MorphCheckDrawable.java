/*
 * Animates a filled shape between a circle of the constructor size and a larger shape with one
 * sharp corner, and blends its colour between two colours from the list. A single progress value
 * from 0 to 1 drives both: updatePath rebuilds the path from it, and drawShape blends the colours
 * with it. animateToChecked drives progress toward 0 and animateToUnchecked toward 1. updateTask
 * steps every 16 ms through setProgress until the duration elapses, then tells the listener which
 * end was reached.
 */
package drawables;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class MorphCheckDrawable extends TintedDrawable implements Animatable {
    private int activeColor;
    private AnimationListener listener;
    private long startTime;
    private final float size;
    /**
     * Progress when the current animation began; setProgress interpolates from it to the target
     * end.
     */
    private float startProgress;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Milliseconds for the current animation; each animateTo call recomputes it in proportion to
     * the distance left, 250 for a full sweep.
     */
    private int duration = 250;
    private boolean checked = false;
    private boolean running = false;
    /**
     * Pixels kept between the bottom of the bounds and the shape near progress 0; see the last
     * translation in updatePath.
     */
    private int offset = 0;
    private float progress = 0.0f;
    private int defaultColor = 0;
    final Path path = new Path();
    final RectF rect = new RectF();
    final Matrix matrix = new Matrix();
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            long time = SystemClock.uptimeMillis();
            long elapsed = time - MorphCheckDrawable.this.startTime;
            // When time is up, the task stops rescheduling and applies ratio 1, so the final frame
            // lands exactly on the target even if the last tick came late.
            if (elapsed >= MorphCheckDrawable.this.duration) {
                MorphCheckDrawable morphCheckDrawable = MorphCheckDrawable.this;
                morphCheckDrawable.unscheduleSelf(morphCheckDrawable.updateTask);
                MorphCheckDrawable.this.running = false;
                MorphCheckDrawable.this.setProgress(1.0f);
                MorphCheckDrawable.this.notifyListener();
                return;
            }
            // Elapsed over duration gives the linear fraction, eased by the interpolator: 75 ms of
            // a 150 ms run gives 0.5, which this interpolator maps to 0.5.
            float progress = MorphCheckDrawable.this.interpolator.getInterpolation(((float) elapsed) / MorphCheckDrawable.this.duration);
            MorphCheckDrawable morphCheckDrawable2 = MorphCheckDrawable.this;
            morphCheckDrawable2.scheduleSelf(morphCheckDrawable2.updateTask, time + 16);
            MorphCheckDrawable.this.setProgress(progress);
        }
    };

    /**
     * ratio weights color1 and 1 - ratio weights color2 per channel; ratio 0.25 between alpha 255
     * and alpha 0 gives (int) 63.75 = 63.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverse = 1.0f - ratio;
        return Color.argb((int) ((Color.alpha(color1) * ratio) + (Color.alpha(color2) * inverse)), (int) ((Color.red(color1) * ratio) + (Color.red(color2) * inverse)), (int) ((Color.green(color1) * ratio) + (Color.green(color2) * inverse)), (int) ((Color.blue(color1) * ratio) + (Color.blue(color2) * inverse)));
    }

    public MorphCheckDrawable(ColorStateList colors, int size) {
        super(colors);
        this.size = size;
        // The active colour is looked up for a fixed state set and falls back to the default
        // colour when the list has no entry for it.
        this.activeColor = colors.getColorForState(new int[]{16842910, 16842919}, colors.getDefaultColor());
        this.defaultColor = colors.getDefaultColor();
    }

    // Builds a rounded square rotated by 45 degrees that grows from the given size to fill the bounds
    private void updatePath(Rect bounds) {
        float progress = this.progress;
        Path path = this.path;
        RectF rect = this.rect;
        Matrix matrix = this.matrix;
        path.reset();
        int min = Math.min(bounds.width(), bounds.height());
        float size = this.size;
        // Side grows linearly from size at progress 0 to the shorter bound at 1: with size 20,
        // bounds 100x60 and progress 0.5 the side is 20 + 40 * 0.5 = 40.
        float side = size + ((min - size) * progress);
        float half = side / 2.0f;
        float remaining = 1.0f - progress;
        // Only the bottom-left radius shrinks, reaching 0 at progress 1; at progress 0 all four
        // radii equal half the side, which gives a circle.
        float bottomRadius = half * remaining;
        float[] radii = {half, half, half, half, half, half, bottomRadius, bottomRadius};
        int left = bounds.left;
        int top = bounds.top;
        rect.set(left, top, left + side, top + side);
        path.addRoundRect(rect, radii, Path.Direction.CCW);
        matrix.reset();
        // The rotation is about the square's own centre, and the first translation then centres
        // the shape horizontally in the bounds.
        matrix.postRotate(-45.0f, bounds.left + half, bounds.top + half);
        matrix.postTranslate((bounds.width() - side) / 2.0f, 0.0f);
        // The vertical shift scales with 1 - progress: at progress 0 the shape moves down by
        // bottom - side - offset, and at 1 it stays at the top.
        matrix.postTranslate(0.0f, (bounds.bottom - side - this.offset) * remaining);
        path.transform(matrix);
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void animateToChecked() {
        this.checked = true;
        unscheduleSelf(this.updateTask);
        float current = this.progress;
        // Progress already at 0 means the checked end is reached, so the listener is told at once
        // without animating.
        if (current > 0.0f) {
            this.running = true;
            this.startProgress = current;
            float remaining = 1.0f - current;
            // Duration is proportional to the distance to 0: from progress 0.6 it is 250 - (int)
            // 100 = 150 ms.
            this.duration = 250 - ((int) (250.0f * remaining));
            this.startTime = SystemClock.uptimeMillis();
            scheduleSelf(this.updateTask, this.startTime + 16);
            return;
        }
        notifyListener();
    }

    public void animateToUnchecked() {
        unscheduleSelf(this.updateTask);
        this.checked = false;
        float current = this.progress;
        // From 0.2 the duration is (int) (250 * 0.8) = 200 ms; at 1 or above the listener fires
        // immediately instead.
        if (current < 1.0f) {
            this.running = true;
            this.startProgress = current;
            float remaining = 1.0f - current;
            this.duration = (int) (250.0f * remaining);
            this.startTime = SystemClock.uptimeMillis();
            scheduleSelf(this.updateTask, this.startTime + 16);
            return;
        }
        notifyListener();
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    private void notifyListener() {
        AnimationListener animationListener = this.listener;
        if (animationListener != null) {
            if (this.checked) {
                animationListener.onChecked();
            } else {
                animationListener.onUnchecked();
            }
        }
    }

    private void setProgress(float ratio) {
        // The target is 0 when checked and 1 when unchecked; from startProgress 0.6 toward
        // checked, ratio 0.5 gives 0.3.
        this.progress = this.startProgress + (((this.checked ? 0.0f : 1.0f) - this.startProgress) * ratio);
        updatePath(getBounds());
        invalidateSelf();
    }

    @Override
    void drawShape(Canvas canvas, Paint paint) {
        // Nothing is drawn until updatePath has built a path.
        if (this.path.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        // The colour follows progress: the default colour at 0 and the active colour at 1, so the
        // checked end uses the default colour.
        int color = blendColors(this.activeColor, this.defaultColor, this.progress);
        paint.setColor(color);
        // The blended colour's alpha is scaled by the drawable alpha, as TintedDrawable.draw does
        // for the plain tint.
        paint.setAlpha(scaleAlpha(Color.alpha(color)));
        canvas.drawPath(this.path, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath(bounds);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        // Stops mid-animation without reaching the target or notifying the listener; progress
        // keeps its current value.
        unscheduleSelf(this.updateTask);
        this.running = false;
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    /**
     * Called when an animation ends, or at once when the requested end was already reached; the
     * last animateTo call decides which method runs.
     */
    public interface AnimationListener {
        void onChecked();

        void onUnchecked();
    }
}
