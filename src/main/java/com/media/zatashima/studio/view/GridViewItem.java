/*
 * Image view kept square: onMeasure passes the width spec as both specs, so its height always
 * follows its width.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.util.AttributeSet;

public class GridViewItem extends NonCrashImageView {
	public GridViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
