/*
 * Seek bar whose track is a left-to-right gradient from a color at the startAlpha opacity to the
 * same color as given; its progress shows that color's alpha byte. setColor rebuilds the track
 * drawable, and onLayout calls it after each layout so the drawable takes the new size.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.filters.AppUtils;

import app.resources.Colors;
import resources.Attrs;

public class AlphaSeekBar extends AppCompatSeekBar {

    private int color;
    private int startAlpha;
    private int width;
    private int height;
    private int strokeColor;
    private int cornerRadius;

    public AlphaSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.readAttributes(context, attributeSet);
    }

    private Drawable createGradientDrawable(int[] colorArray, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorArray);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(1, strokeColor);
        gradientDrawable.setSize(width, height);
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        int customColor = Color.BLACK;
        int alpha = 0;
        strokeColor = AppUtils.getColor(context, Colors.colorOutline);

        if (attributeSet != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, Attrs.AlphaSeekBar, 0, 0);

            try {
                customColor = typedArray.getColor(Attrs.AlphaSeekBar_color, Color.BLACK);
                alpha = typedArray.getInteger(Attrs.AlphaSeekBar_startAlpha, 0);
            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                AppUtils.recycleArray(typedArray);
            }
        }

        //attributes
        this.color = customColor;
        // Moves the attribute value into the top byte, so 128 becomes 0x80000000, ready to be
        // joined with a color's RGB part.
        this.startAlpha = (alpha << 24) & 0xFF000000;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        width = right - left;
        height = bottom - top;
        cornerRadius = width >> 1;

        setColor(this.color);
    }

    /**
     * Before the first layout, width and height are 0, so a drawable built then has zero size
     * until onLayout calls this again.
     */
    public void setColor(int color) {
        //set color
        this.color = color;
        // The first stop keeps the RGB part and takes startAlpha as its alpha: with startAlpha 0
        // and 0xFF2080C0 the stops are 0x002080C0 and 0xFF2080C0.
        int[] colorArray = new int[]{(this.color & 0x00FFFFFF) | startAlpha, this.color};
        setProgressDrawable(createGradientDrawable(colorArray, strokeColor));

        //set progress
        int alpha = (color >> 24) & 0xFF;
        setProgress(alpha);
    }
}
