/*
 * Draws the tint colour as a pill filling its bounds, with corner radius equal to half the bounds
 * height; bounds of 100x40 give radius 20, so the short ends are semicircles.
 */
package drawables;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectDrawable extends TintedDrawable {
    private final RectF rect = new RectF();

    public RoundRectDrawable(ColorStateList colors) {
        super(colors);
    }

    @Override
    void drawShape(Canvas canvas, Paint paint) {
        this.rect.set(getBounds());
        float radius = this.rect.height() / 2.0f;
        canvas.drawRoundRect(this.rect, radius, radius, paint);
    }
}
