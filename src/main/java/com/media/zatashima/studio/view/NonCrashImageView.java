/*
 * Image view whose onDraw catches any Exception thrown by the standard image drawing and logs it,
 * so the failure does not propagate out of the draw pass.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.filters.AppUtils;

/**
 * Image view that logs drawing errors instead of crashing.
 */
public class NonCrashImageView extends AppCompatImageView {
	public NonCrashImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NonCrashImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}
}
