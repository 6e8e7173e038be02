/*
 * Category header variant that uses the preferenceCategoryTop layout and likewise turns off the
 * dividers above and below its row on each bind.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import app.resources.Layouts;

/**
 * Every constructor chains to the three-argument one, so setLayoutResource always receives
 * Layouts.preferenceCategoryTop.
 */
public class MyPreferenceCategoryTop extends PreferenceCategory {
	public MyPreferenceCategoryTop(Context context) {
		this(context, null);
	}

	public MyPreferenceCategoryTop(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyPreferenceCategoryTop(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Called after super, so this layout overrides any layout resource the superclass
		// constructor picked from attributes.
		setLayoutResource(Layouts.preferenceCategoryTop);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		// The divider flags are set after the default binding so they take precedence.
		super.onBindViewHolder(holder);
		// hide the dividers around the category
		holder.setDividerAllowedAbove(false);
		holder.setDividerAllowedBelow(false);
	}
}
