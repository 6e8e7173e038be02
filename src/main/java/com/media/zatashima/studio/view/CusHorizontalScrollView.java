package com.media.zatashima.studio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.filters.AppUtils;
import app.filters.DisplayUtils;

import app.resources.Booleans;
import app.resources.Colors;

/**
 * Horizontal scrollview with bottom scroll bar indicator.
 */
public class CusHorizontalScrollView extends HorizontalScrollView {
	/**
	 * The rects hold view coordinates fixed in onLayout; onDraw shifts them by the scroll offset
	 * for each draw and shifts them back.
	 */
	private final RectF trackRect = new RectF();
	private final RectF thumbRect = new RectF();
	private final Paint trackPaint = AppUtils.createPaint();
	private final Paint thumbPaint = AppUtils.createPaint();
	private boolean indicatorEnabled = false;
	private int indicatorSize = 0;
	private int contentWidth = 0;
	private int viewWidth = 0;
	private int scrollOffset = 0;

	/**
	 * Fraction of the view width the track spans: 0.2 on large screens and 0.3 otherwise, as set
	 * in initialize.
	 */
	private float thumbRatio = 0.3f;

	public CusHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		indicatorSize = DisplayUtils.dpToPx(getContext(), 2f);
		trackPaint.setColor(AppUtils.getColor(getContext(), Colors.indicatorTrack));
		thumbPaint.setColor(AppUtils.getColor(getContext(), Colors.indicatorThumb));
		thumbRatio = getResources().getBoolean(Booleans.large_screen) ? 0.2f : 0.3f;
	}

	/**
	 * Enable scroll indicator.
	 * @param width content width
	 */
	public void setScrollIndicator(boolean enable, int width) {
		// Bottom padding reserves indicatorSize pixels under the content for the indicator. The
		// width passed here, less the view width, becomes the denominator of the thumb position in onDraw.
		setPadding(0, 0, 0, enable ? indicatorSize : 0);
		contentWidth = width;
		indicatorEnabled = enable;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (indicatorEnabled) {
			// The canvas is scrolled with the content, so adding scrollOffset keeps the track
			// fixed on screen. Undoing the shift keeps the layout values intact for the next
			// frame.
			trackRect.offset(scrollOffset, 0);
			canvas.drawRoundRect(trackRect, indicatorSize / 2f, indicatorSize / 2f, trackPaint);
			trackRect.offset(-scrollOffset, 0);

			// draw the thumb
			int scrollRange = contentWidth - viewWidth;
			float scrollOffsetRatio = scrollRange > 0 ? (float) scrollOffset / scrollRange : 0f;
			// Example: scrollOffset 1000, contentWidth 2000, viewWidth 1000 and ratio 0.3 give 1
			// * 1000 * 0.3 / 2 = 150 px of thumb travel.
			float offset = scrollOffsetRatio * viewWidth * thumbRatio / 2f;
			thumbRect.offset(scrollOffset + offset, 0);
			canvas.drawRoundRect(thumbRect, indicatorSize / 2f, indicatorSize / 2f, thumbPaint);
			thumbRect.offset(-(scrollOffset + offset), 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		viewWidth = right - left;
		int viewHeight = bottom - top;

		// The track is centered. With width 1000 and ratio 0.3 it spans 350 to 650, and the thumb
		// spans 350 to 500.
		float trackLeft = viewWidth * ((1f - thumbRatio) / 2f);
		float thumbTop = viewHeight - indicatorSize;
		float thumbRight = viewWidth * thumbRatio + trackLeft;
		trackRect.set(trackLeft, thumbTop, thumbRight, viewHeight);

		// the thumb covers the left half of the track
		thumbRect.set(trackLeft, thumbTop, (thumbRight + trackLeft) / 2f, viewHeight);

		// lift the indicator unless in legacy mode
		if (!AppUtils.legacyMode) {
			trackRect.offset(0, -indicatorSize / 2f);
			thumbRect.offset(0, -indicatorSize / 2f);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrollOffset = l;
	}
}
