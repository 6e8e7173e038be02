/*
 * Base for drawables that fill one shape with a colour picked from a ColorStateList by the current
 * view state. setState looks up the colour for the new state and redraws when it changes. draw
 * loads that colour into the shared Paint, scales its alpha by the drawable's own alpha, and hands
 * the Paint to the subclass's drawShape.
 */
package drawables;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public abstract class TintedDrawable extends Drawable {
    private ColorStateList colorStates;
    private int currentColor;
    private final Paint paint;
    private int alpha = 255;

    /**
     * Subclasses draw with the given Paint, whose colour and alpha are already set; they may
     * override them, as MorphCheckDrawable does.
     */
    abstract void drawShape(Canvas canvas, Paint paint);

    public TintedDrawable(ColorStateList colorStates) {
        // colorStates must be non-null, because setColorStates reads its default colour. This call
        // runs before paint exists, which works because setColorStates does not touch paint.
        setColorStates(colorStates);
        this.paint = new Paint(1);
    }

    // Scales the given alpha by this drawable's alpha (0..255 mapped to 0..256)
    int scaleAlpha(int alpha) {
        int current = this.alpha;
        // Adding current >> 7 maps 255 to 256, so full alpha leaves the input unchanged after the
        // shift: 200 stays 200 at alpha 255, and at alpha 128 it becomes (200 * 129) >> 8 = 100.
        return (alpha * (current + (current >> 7))) >> 8;
    }

    public void setColorStates(ColorStateList colorStates) {
        this.colorStates = colorStates;
        // Replacing the list resets the colour to its default without redrawing; a state colour is
        // picked again only at the next setState.
        this.currentColor = colorStates.getDefaultColor();
    }

    @Override
    public boolean isStateful() {
        return this.colorStates.isStateful() || super.isStateful();
    }

    @Override
    public boolean setState(int[] stateSet) {
        boolean stateful = super.setState(stateSet);
        // updateColorForState sits on the left of ||, so it always runs, even when super reported
        // a change.
        return updateColorForState(stateSet) || stateful;
    }

    @Override
    public void draw(Canvas canvas) {
        this.paint.setColor(this.currentColor);
        this.paint.setAlpha(scaleAlpha(Color.alpha(this.currentColor)));
        drawShape(canvas, this.paint);
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter goes on the shared Paint and applies from the next draw; no redraw is
        // requested here.
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    private boolean updateColorForState(int[] stateSet) {
        // A state with no match keeps the current colour rather than falling back to the default.
        int colorForState = this.colorStates.getColorForState(stateSet, this.currentColor);
        if (colorForState != this.currentColor) {
            this.currentColor = colorForState;
            invalidateSelf();
            return true;
        }
        return false;
    }
}
