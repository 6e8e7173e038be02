/*
 * A ScrollView that can paint one solid color under its content; each setter invalidates the view
 * so a change shows on the next frame.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class AddTextScrollView extends ScrollView {

    private int customBackgroundColor = Color.TRANSPARENT;
    private boolean enableBackgroundColor = false;

    public AddTextScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void draw(Canvas canvas) {
        if (enableBackgroundColor) {
            // The color is filled before super.draw so the scrolled children paint over it rather
            // than under it.
            canvas.drawColor(customBackgroundColor);
        }

        super.draw(canvas);
    }

    public void setCustomBackgroundColor(int backgroundColor) {
        this.customBackgroundColor = backgroundColor;
        invalidate();
    }

    public void setEnableBackgroundColor(boolean draw) {
        this.enableBackgroundColor = draw;
        invalidate();
    }
}
