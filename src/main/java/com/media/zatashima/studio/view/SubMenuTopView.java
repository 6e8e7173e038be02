/*
 * Plain view that, when enabled, fills its canvas with a custom colour before the normal drawing,
 * so its own background and content paint over it; both setters redraw immediately.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class SubMenuTopView extends View {
	private boolean backgroundEnabled = false;
	private int backgroundColor = 0;

	public SubMenuTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		if (backgroundEnabled) {
			canvas.drawColor(backgroundColor);
		}

		super.draw(canvas);
	}

	public void setCustomBackgroundColor(int color) {
		backgroundColor = color;
		invalidate();
	}

	public void setEnableBackgroundColor(boolean enable) {
		backgroundEnabled = enable;
		invalidate();
	}
}
