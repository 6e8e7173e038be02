/*
 * View that animates a drawable from one rectangle to another. The range setters fix start values
 * and deltas, setAnimationProgress interpolates the current rectangle, and onDraw center-crops the
 * drawable into it. Nothing is drawn until a drawable is set.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import app.filters.AppUtils;

/**
 * Draw a drawable and add zoom-in effect with animation.
 */
public class ZoomInView extends View {
	private Drawable imageDrawable = null;
	private int drawableWidth = 0;
	private int drawableHeight = 0;

	private final Matrix matrix = new Matrix();
	private int startWidth = 0;
	private int deltaWidth = 0;
	private int startHeight = 0;
	private int deltaHeight = 0;
	private int startX = 0;
	private int deltaX = 0;
	private int startY = 0;
	private int deltaY = 0;

	private int currentWidth = 0;
	private int currentHeight = 0;
	private int currentX = 0;
	private int currentY = 0;

	public ZoomInView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeightRange(int start, int end) {
		startHeight = start;
		deltaHeight = end - start;
	}

	public void setWidthRange(int start, int end) {
		startWidth = start;
		deltaWidth = end - start;
	}

	public void setXRange(int start, int end) {
		startX = start;
		deltaX = end - start;
	}

	public void setYRange(int start, int end) {
		startY = start;
		deltaY = end - start;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (imageDrawable == null) {
			return;
		}

		int count = canvas.save();
		try {
			// center-crop the drawable into the current rectangle
			float scale;
			float dW = 0;
			float dH;
			// Cross-multiplied aspect test: a 200x100 drawable in a 100x100 rectangle gives 20000
			// > 10000, so scale = 100/100 = 1 fills the height, and dW = (100 - 200) / 2 = -50
			// centres the horizontal overflow.
			if (drawableWidth * currentHeight > currentWidth * drawableHeight) {
				scale = (float)currentHeight / drawableHeight;
				dH = 0;
				dW = (currentWidth - drawableWidth * scale) * 0.5f;
			}
			else {
				scale = (float)currentWidth / drawableWidth;
				dH = (currentHeight - drawableHeight * scale) * 0.5f;
			}

			matrix.reset();
			matrix.setScale(scale, scale);
			matrix.postTranslate(Math.round(dW + currentX), Math.round(dH + currentY));
			// Clipping to the current rectangle hides the part of the scaled drawable that
			// overflows it.
			canvas.clipRect(currentX, currentY, currentWidth + currentX,
					currentHeight + currentY);

			canvas.concat(matrix);
			imageDrawable.draw(canvas);
		} catch (Exception e) {
			AppUtils.logException(e);
		} finally {
			canvas.restoreToCount(count);
		}
	}

	@Keep
	public void setAnimationProgress(float progress) {
		currentX = (int) (startX + deltaX * progress);
		currentY = (int) (startY + deltaY * progress);
		currentWidth = (int) (startWidth + deltaWidth * progress);
		currentHeight = (int) (startHeight + progress * deltaHeight);

		invalidate();
	}

	public void setImageDrawable(Drawable drawable) {
		// The drawable and its intrinsic size are replaced together under one lock. No redraw is
		// requested here, so the new drawable appears on the next invalidate.
		synchronized (ZoomInView.class) {
			imageDrawable = drawable;
			if (drawable != null) {
				drawableWidth = drawable.getIntrinsicWidth();
				drawableHeight = drawable.getIntrinsicHeight();
			}
			else {
				drawableWidth = 0;
				drawableHeight = 0;
			}
		}
	}
}
