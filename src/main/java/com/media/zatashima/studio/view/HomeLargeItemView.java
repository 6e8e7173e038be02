/*
 * Text view card that draws an optional overlay drawable centred behind its content and an
 * optional top drawable above the centre line, with the text shifted below it. The size limits
 * come from styled attributes or setSizeLimits. onMeasure turns them into symmetric padding and
 * records the overlay size, and onDraw uses that size to place the drawables.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import app.filters.AppUtils;

import resources.Attrs;
import app.resources.Dimens;
import app.resources.Raws;

public class HomeLargeItemView extends AppCompatTextView {
	private Drawable topDrawable = null;
	private Drawable overlayDrawable = null;

	private final Rect topRect = new Rect();
	private final Rect clipBounds = new Rect();
	private final Rect overlayRect = new Rect();

	private int minWidth = 0;
	private int maxHeight = 0;
	private int drawableGap = 0;
	private int overlayWidth = 0;
	private int overlayHeight = 0;
	private int minSpacing;
	private int extraPadding = 0;

	public HomeLargeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * Any failure while reading attributes is logged, and the remaining fields keep their
	 * defaults. minWidth falls back to the homeLargeItemWidth dimension when it is missing or not
	 * positive, and maxHeight is derived from it.
	 */
	private void readAttributes(AttributeSet attrs) {
		int defaultWidth = getContext().getResources().getDimensionPixelSize(Dimens.homeLargeItemWidth);
		if (attrs != null) {
			TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, Attrs.HomeLargeItemView, 0, 0);
			try {
				topDrawable = a.getDrawable(Attrs.HomeLargeItemView_topDrawable);
				overlayDrawable = a.getDrawable(Attrs.HomeLargeItemView_overlayDrawable);
				minWidth = a.getDimensionPixelSize(Attrs.HomeLargeItemView_contentWidth, defaultWidth);
				drawableGap = a.getDimensionPixelSize(Attrs.HomeLargeItemView_drawableGap, 0);
				extraPadding = a.getDimensionPixelSize(Attrs.HomeLargeItemView_extraPadding, 0);
				minSpacing = a.getDimensionPixelSize(Attrs.HomeLargeItemView_minSpacing, 0);

				setTypeface(ResourcesCompat.getFont(getContext(), Raws.defaultFont), Typeface.NORMAL);
			} catch (Exception e) {
				AppUtils.logException(e);
			}
			finally {
				AppUtils.recycleArray(a);
			}
		}

		if (topDrawable == null) {
			// if top drawable doesn't exists, make text centered
			setGravity(Gravity.CENTER);
		}

		if (minWidth <= 0) {
			minWidth = defaultWidth;
		}

		// Half of minWidth, rounded and cleared to even: minWidth 301 gives 150.5 + 0.5 = 151,
		// then 151 & ~1 = 150; minWidth 300 gives 150.5, truncated to 150.
		float calculatedHeight = minWidth / 2f + 0.5f;
		maxHeight = ((int) calculatedHeight) & ~1;	// force even number.
	}

	/**
	 * Replaces both limits, overriding the attribute-derived values, and requests layout so
	 * onMeasure recomputes the padding and the overlay size.
	 */
	public void setSizeLimits(int maxWidth, int maxHeight) {
		this.minWidth = maxWidth;
		this.maxHeight = maxHeight;
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int saveCount = canvas.save();

		// The overlay size is only known after onMeasure. Until then, or when the padding leaves
		// no room, it is zero or negative and the overlay is skipped.
		if (overlayDrawable != null && overlayWidth > 0 && overlayHeight > 0) {
			try {
				canvas.getClipBounds(clipBounds);
				overlayRect.left = clipBounds.centerX() - overlayWidth / 2;
				overlayRect.top = clipBounds.centerY() - overlayHeight / 2;
				overlayRect.right = overlayRect.left + overlayWidth;
				overlayRect.bottom = overlayRect.top + overlayHeight;

				overlayDrawable.setBounds(overlayRect);
				overlayDrawable.draw(canvas);
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}

		if (topDrawable != null) {
			try {
				canvas.getClipBounds(clipBounds);
				topRect.left = clipBounds.centerX() - topDrawable.getIntrinsicWidth() / 2;
				// The drawable's bottom edge sits drawableGap pixels above the clip centre, so it
				// stays above the midpoint the text is translated to.
				topRect.top = clipBounds.centerY() - topDrawable.getIntrinsicHeight() - drawableGap;
				topRect.right = topRect.left + topDrawable.getIntrinsicWidth();
				topRect.bottom = topRect.top + topDrawable.getIntrinsicHeight();

				topDrawable.setBounds(topRect);
				topDrawable.draw(canvas);

				// shift text view content down
				canvas.translate(0, getMeasuredHeight() / 2f - getPaddingTop());
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}

		super.onDraw(canvas);

		// Restoring here also undoes the text translation, so the shift does not carry over to
		// later drawing on the same canvas.
		canvas.restoreToCount(saveCount);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);

		// Example: width 1000 and minWidth 600 give hPadding 200 and overlayWidth 600; height 400
		// and maxHeight 300 give vPadding 50 and overlayHeight 300. minSpacing can only raise the
		// padding.
		int vPadding = maxHeight > 0 && height > maxHeight ? (height - maxHeight) / 2	// center align vertically
				: 0;
		int hPadding = minWidth > 0 && width > minWidth ? (width - minWidth) / 2	// center align horizontally
				: 0;
		hPadding = Math.max(hPadding, minSpacing);

		// keep the overlay size even
		overlayWidth = (width - 2 * hPadding) & ~1;

		vPadding = Math.max(minSpacing / 2, vPadding);
		overlayHeight = (height - 2 * vPadding) & ~1;

		// extraPadding is added after the overlay size is taken, so it narrows only the text area
		// and not the overlay.
		hPadding += extraPadding;

		setPadding(hPadding, vPadding, hPadding, vPadding);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
