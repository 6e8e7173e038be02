/*
 * Frame layout that caps its measured height at maxHeight by rewriting the height spec before
 * FrameLayout measures. A cap of zero or less leaves measuring unchanged.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.filters.AppUtils;

import resources.Attrs;

/**
 * Frame layout with a maximum height.
 */
public class MaxHeightFrameLayout extends FrameLayout {
	private int maxHeight = 0;

	public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, Attrs.MaxHeightFrameLayout, 0, 0);
			try {
				// A missing attribute reads as 0, which disables the cap.
				maxHeight = a.getDimensionPixelSize(Attrs.MaxHeightFrameLayout_maxHeight, 0);
			} finally {
				AppUtils.recycleArray(a);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxHeight > 0) {
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int specMode = MeasureSpec.getMode(heightMeasureSpec);
			switch (specMode) {
				// A parent with no height limit gets an AT_MOST limit of maxHeight, so the content
				// can be shorter than the cap but never taller.
				case MeasureSpec.UNSPECIFIED:
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
					break;

				case MeasureSpec.AT_MOST:
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.AT_MOST);
					break;

				// An exact height above the cap is forced down: EXACTLY 800 with maxHeight 500
				// measures at exactly 500.
				case MeasureSpec.EXACTLY:
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.EXACTLY);
					break;
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Set the maximum height.
	 * @param height maximum height
	 */
	public void setMaxHeight(int height) {
		// invalidate only schedules a redraw; the new cap is applied when onMeasure next runs.
		maxHeight = height;
		invalidate();
	}
}
