package com.media.zatashima.studio.view;

import android.content.Context;
import android.util.AttributeSet;

import app.filters.AppUtils;

/**
 * Image view that applies the default sub-menu style on creation.
 */
public class SubMenuImageView extends NonCrashImageView {
	public SubMenuImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SubMenuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Runs for every instance, after the superclass constructor has processed the XML
		// attributes.
		AppUtils.applyDefaultStyle(this);
	}
}
