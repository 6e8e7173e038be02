package com.media.zatashima.studio.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.filters.AppUtils;

/**
 * Text view that applies the default sub-menu style on creation.
 */
public class SubMenuTextView extends AppCompatTextView {
	public SubMenuTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs for every instance, after the superclass constructor has processed the XML
		// attributes.
		applyMenuStyle();
	}

	private void applyMenuStyle() {
		AppUtils.applyDefaultStyle(this);
	}
}
