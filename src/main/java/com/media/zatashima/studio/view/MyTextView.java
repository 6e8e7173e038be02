/*
 * Text view that picks one of three app fonts from the fontStyle attribute at construction, and
 * keeps its current typeface if that lookup fails.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import app.filters.AppUtils;

import resources.Attrs;
import app.resources.Raws;

/**
 * Text view whose font is picked by a style attribute.
 */
public class MyTextView extends AppCompatTextView {
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle(context, attrs);
	}

	private void applyStyle(Context context, AttributeSet attrs) {
		if (attrs == null) {
			return;
		}

		try {
			TypedArray a = context.obtainStyledAttributes(attrs, Attrs.MyTextView);
			// The attribute is read as an integer through getColor, defaulting to 0 when absent.
			int style = a.getColor(Attrs.MyTextView_fontStyle, 0);
			AppUtils.recycleArray(a);

			Typeface typeface;
			// 1 selects the alternate font and 2 the accent font; 0 and any other value use the
			// default font.
			switch (style) {
				case 1:
					typeface = ResourcesCompat.getFont(getContext(), Raws.alternateFont);
					break;

				case 2:
					typeface = ResourcesCompat.getFont(getContext(), Raws.accentFont);
					break;

				case 0:
				default:
					typeface = ResourcesCompat.getFont(getContext(), Raws.defaultFont);
					break;
			}

			setTypeface(typeface, Typeface.NORMAL);
		} catch (Exception e) {
			AppUtils.logException(e);
			setTypeface(getTypeface(), Typeface.NORMAL);
		}
	}
}
