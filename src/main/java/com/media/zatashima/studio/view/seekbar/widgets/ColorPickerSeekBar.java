/*
 * Horizontal color-picker slider that paints a pill-shaped track filled with a left-to-right
 * gradient of seed colors and a circular thumb over it. The thumb's x position (thumbX), the
 * integer progress and the measured width (viewWidth) are kept in step. Touches set thumbX, which
 * is turned into progress, and progress is turned back into thumbX. Until the first onSizeChanged,
 * viewWidth is 0, so setProgress and setColorSeeds only store their values and the size callback
 * later builds the gradient and places the thumb. The picked color is the seed blend under the
 * thumb, and it is reported to a listener on start, move and stop of a drag.
 */
package com.media.zatashima.studio.view.seekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.filters.AppUtils;

import resources.Attrs;

import listener.ColorChangeListener;

public final class ColorPickerSeekBar extends View {

    public static final Companion Companion = new Companion();
    /**
     * Thumb position in view pixels; onDraw clamps it into the clip bounds and keeps the clamped
     * value.
     */
    private float thumbX;
    private LinearGradient gradient;
    /**
     * Touch input always yields 0..255, but setProgress stores any value as given.
     */
    private int progress;
    /**
     * Stays 0 until onSizeChanged runs, which is what the viewWidth > 0 checks test for.
     */
    private int viewWidth;
    private float strokeHalfWidth;
    private final int thumbColor;
    private int[] colorSeeds;
    private final Rect clipBounds;
    private final RectF bounds;
    private int thumbStrokeColor;
    private final Paint trackPaint;
    private final Paint thumbPaint;
    private ColorChangeListener colorChangeListener;

    public ColorPickerSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.thumbColor = -328966;
        this.colorSeeds =
                new int[]{-65536, -256, -16711936, -16711681, -16776961, -65281, -65536, -11652050, -1,
                        -16777216};
        this.clipBounds = new Rect();
        this.bounds = new RectF();
        this.trackPaint = AppUtils.createPaint();
        this.thumbPaint = AppUtils.createPaint();
        this.thumbStrokeColor = -16777216;
        TypedArray typedArray =
                context.obtainStyledAttributes(attributeSet, Attrs.COLOR_PICKER_SEEKBAR);
        // A resource id of 0 means the attribute is absent, so the built-in seeds are kept.
        int colorSeeds = typedArray.getResourceId(Attrs.COLOR_SEEDS, 0);
        if (colorSeeds != 0) {
            this.setColorSeeds(this.resolveColors(colorSeeds));
        }

        float strokeWidth = typedArray.getDimension(Attrs.STROKE_WIDTH, 2.0F);
        this.thumbStrokeColor = typedArray.getColor(Attrs.THUMB_STROKE_COLOR, -16777216);
        // During construction viewWidth is still 0, so this only records progress, and
        // onSizeChanged converts it to a thumb position.
        this.setProgress(typedArray.getInteger(Attrs.PROGRESS, 0));
        AppUtils.recycleArray(typedArray);
        // A stroke is centred on its path, so the outline circle is later drawn at radius minus
        // half the width to keep its outer edge at radius.
        this.strokeHalfWidth = strokeWidth / 2.0F;
        this.trackPaint.setStyle(Paint.Style.FILL);
        this.thumbPaint.setStrokeWidth(strokeWidth);
    }

    // In edit mode the array is read as color strings, otherwise as a typed color array.
    private final int[] resolveColors(int colors) {
        String[] colorStrings;
        int count;
        int index;
        if (this.isInEditMode()) {
            colorStrings = this.getContext().getResources().getStringArray(colors);
            int[] result = new int[colorStrings.length];
            count = colorStrings.length;
            index = 0;
            while (index < count) {
                result[index] = Color.parseColor(colorStrings[index]);
                ++index;
            }
            return result;
        } else {
            TypedArray typedArray =
                    this.getContext().getResources().obtainTypedArray(colors);
            int[] result = new int[typedArray.length()];
            count = typedArray.length();
            index = 0;
            while (index < count) {
                // An entry that cannot be read as a color falls back to the given default instead
                // of failing.
                result[index] = typedArray.getColor(index, -16777216);
                ++index;
            }
            // Recycled after copying, because the typed array must not be used once released.
            typedArray.recycle();
            return result;
        }
    }

    /**
     * Linear blend with rounding, e.g. start 0, end 255, fraction 0.5 gives 0 + round(127.5) =
     * 128.
     */
    private final int interpolate(int start, int end, float fraction) {
        return start + Math.round(fraction * (float) (end - start));
    }

    // Blends the two seed colors surrounding the given position.
    private final int colorAt(float xPos, int viewWidth) {
        // A LinearGradient with null positions spaces its colors evenly, so this piecewise blend
        // matches the color drawn at that x.
        float fraction = xPos / (float) viewWidth;
        if (fraction <= 0.0D) {
            return this.colorSeeds[0];
        } else if (fraction >= 1.0D) {
            return this.colorSeeds[this.colorSeeds.length - 1];
        } else {
            float scaled = fraction * (float) (this.colorSeeds.length - 1);
            // Because fraction is below 1 here, index is at most length - 2, so index + 1 stays in
            // range; e.g. 10 seeds at fraction 0.5 give scaled 4.5, so seeds 4 and 5 are mixed
            // half and half.
            int index = (int) scaled;
            scaled -= (float) index;
            int startColor = this.colorSeeds[index];
            int endColor = this.colorSeeds[index + 1];
            int alpha = this.interpolate(Color.alpha(startColor), Color.alpha(endColor), scaled);
            int red = this.interpolate(Color.red(startColor), Color.red(endColor), scaled);
            int green = this.interpolate(Color.green(startColor), Color.green(endColor), scaled);
            return Color.argb(alpha, red, green, this.interpolate(Color.blue(startColor), Color.blue(endColor), scaled));
        }
    }

    private final void updateFromTouch(MotionEvent event) {
        this.thumbX = event.getX();
        this.invalidate();
        int newProgress = 0;
        if (this.thumbX > 0.0F) {
            if (this.thumbX >= (float) this.viewWidth) {
                newProgress = 255;
            } else {
                // Truncates, e.g. width 510 and x 255 give 127; setProgress then moves thumbX to
                // 127/255*510 = 254, snapping the thumb to the stored step.
                newProgress = (int) (this.thumbX / (float) this.viewWidth * 255.0F);
            }
        }

        this.setProgress(newProgress);
    }

    private final void setColorSeeds(int[] colors) {
        this.colorSeeds = colors;
        // Before layout there is no width for the gradient, so onSizeChanged builds it from the
        // stored seeds instead.
        if (this.viewWidth > 0) {
            this.gradient = new LinearGradient(0.0F, 0.0F, (float) this.viewWidth, 0.0F,
                    this.colorSeeds, null, Shader.TileMode.CLAMP);
            this.trackPaint.setShader(this.gradient);
            this.invalidate();
        }
    }

    public final int getColor() {
        // Uses the live width while thumbX is in the same pixel space, so the result follows the
        // thumb as last clamped by onDraw.
        return this.colorAt(this.thumbX, this.getWidth());
    }

    public final int getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.getClipBounds(this.clipBounds);
        this.bounds.set(this.clipBounds);
        // Half the height as the corner radius gives the track fully round ends, and the thumb
        // uses the same radius.
        float radius = this.bounds.height() / 2.0F;
        canvas.drawRoundRect(this.bounds, radius, radius, this.trackPaint);
        if (this.thumbX < this.bounds.left) {
            this.thumbX = this.bounds.left;
        } else if (this.thumbX > this.bounds.right) {
            this.thumbX = this.bounds.right;
        }

        float width = this.bounds.width();
        // Map the thumb position so the thumb circle stays inside the track.
        float thumbCenterX = radius + this.thumbX / width * (width - 2.0F * radius);
        float centerY = this.bounds.centerY();
        // One Paint draws both the fill and the outline, so color and style are set again before
        // each circle.
        this.thumbPaint.setColor(this.thumbColor);
        this.thumbPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbCenterX, centerY, radius, this.thumbPaint);
        this.thumbPaint.setColor(this.thumbStrokeColor);
        this.thumbPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(thumbCenterX, centerY, radius - this.strokeHalfWidth, this.thumbPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        // Rebuilt on every resize because the gradient's end point is the width in pixels.
        this.gradient = new LinearGradient(0.0F, 0.0F, (float) this.viewWidth, 0.0F, this.colorSeeds,
                null, Shader.TileMode.CLAMP);
        this.trackPaint.setShader(this.gradient);
        // Places the thumb from the stored progress, e.g. progress 255 puts it at the right edge.
        this.thumbX = (float) this.progress / 255.0F * (float) this.viewWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            // A disabled bar still consumes events, so they do not reach views below, but nothing
            // changes.
            return true;
        } else {
            Integer action;
            if (event != null) {
                action = event.getAction();
            } else {
                action = null;
            }
            // Codes follow MotionEvent: 0 is ACTION_DOWN, 2 ACTION_MOVE, 1 ACTION_UP and 3
            // ACTION_CANCEL; any other action is ignored but still consumed.
            if ((action == null || action.intValue() != 0)) {
                if ((action == null || action.intValue() != 2)) {
                    if (((action != null && action.intValue() == 1) || (action != null && action.intValue() == 3))) {
                        this.updateFromTouch(event);
                        // Lets the parent intercept touches again after the drag ends, undoing the
                        // request made on ACTION_DOWN.
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        ColorChangeListener listener = this.colorChangeListener;
                        if (listener != null) {
                            listener.onStopTrackingTouch(this, this.getColor(), this.progress);
                        }

                        this.invalidate();
                    }
                } else {
                    this.updateFromTouch(event);
                    ColorChangeListener listener = this.colorChangeListener;
                    if (listener != null) {
                        listener.onColorChange(this, this.getColor(), this.progress);
                    }
                }
            } else {
                // Stops a scrolling parent from taking over the drag; ACTION_DOWN itself does not
                // move the thumb, so the start callback reports the previous color and progress.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                ColorChangeListener listener = this.colorChangeListener;
                if (listener != null) {
                    listener.onStartTrackingTouch(this, this.getColor(), this.progress);
                }
            }

            return true;
        }
    }

    public final void setOnColorChangeListener(ColorChangeListener onColorChangeListener) {
        this.colorChangeListener = onColorChangeListener;
    }


    public final void setProgress(int progress) {
        this.progress = progress;
        if (this.viewWidth > 0) {
            // Float division keeps the fraction, e.g. progress 128 on width 510 gives thumbX 256.
            this.thumbX = (float) this.progress / 255 * (float) this.viewWidth;
            this.invalidate();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
