package app.resources;

import com.media.zatashima.studio.R;

/** Fonts of the app. */
public abstract class Fonts
{
	public static int dialogFont = R.font.app_font;

	public static int defaultFont = R.font.app_font;
}
