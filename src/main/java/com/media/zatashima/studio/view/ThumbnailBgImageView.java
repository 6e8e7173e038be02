/*
 * Rounded-corner image view that creates one ImageTarget around itself at construction and returns
 * that same instance from getGlideTarget for as long as the view lives.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.util.AttributeSet;

import glide.ImageTarget;

public class ThumbnailBgImageView extends RoundImageView {
	private final ImageTarget glideTarget = new ImageTarget(this);

	public ThumbnailBgImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ThumbnailBgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ImageTarget getGlideTarget() {
		return glideTarget;
	}
}
