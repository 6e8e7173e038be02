/*
 * Image view that rounds its corners by erasing the four corner areas after the image and any
 * subclass content are drawn. onSizeChanged rebuilds the corner path from the view size, and
 * onDraw erases that path with a DST_OUT paint.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.filters.AppUtils;

import resources.Attrs;

/**
 * Implement round corner on top of {@link NonCrashImageView}.
 */
public class RoundImageView extends NonCrashImageView {
	protected int cornerRadius = 0;
	protected final RectF bounds = new RectF();
	private final Path clipPath = new Path();
	private final Paint maskPaint = AppUtils.createPaint();

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// A hardware layer gives the view its own offscreen buffer, so DST_OUT clears the view's
		// own pixels to transparency.
		setLayerType(View.LAYER_TYPE_HARDWARE, null);

		if (attrs != null) {
			TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, Attrs.RoundImageView, 0, 0);
			try {
				cornerRadius = a.getDimensionPixelSize(Attrs.RoundImageView_cornerRadius, 0);
			} catch (Exception e) {
				AppUtils.logException(e);
			} finally {
				AppUtils.recycleArray(a);
			}
		}

		// DST_OUT removes the destination in proportion to the source alpha, so this opaque colour
		// erases the corners completely.
		maskPaint.setColor(0xFFFFFFFF);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	/**
	 * Hook for subclasses to draw extra content before the corners are cut out.
	 * @param canvas the canvas to draw on
	 */
	protected void drawContent(Canvas canvas) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = canvas.save();

		drawContent(canvas);
		if (! clipPath.isEmpty()) {
			// cut the outer corners out with the DST_OUT mask paint
			canvas.drawPath(clipPath, maskPaint);
		}

		canvas.restoreToCount(count);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The full rectangle wound clockwise plus the rounded rectangle wound counter-clockwise
		// leave the rounded interior as a hole, so the path covers only the four corners. With
		// radius 0 the path stays empty and nothing is erased.
		clipPath.reset();
		if (cornerRadius > 0) {
			clipPath.addRect(0, 0, w, h, Path.Direction.CW);
			bounds.set(0, 0, w, h);
			clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
		}
	}
}
