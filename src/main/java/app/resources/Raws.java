/*
 * Holds three consecutive literals, 0x7f090000 to 0x7f090002, and three fields that all copy
 * R.font.app_font.
 */
package app.resources;

import com.media.zatashima.studio.R;

public abstract class Raws
{
	public static int raw_a = 0x7f090000;
	public static int raw_b = 0x7f090001;
	public static int raw_c = 0x7f090002;

	public static int defaultFont = R.font.app_font;
	public static int alternateFont = R.font.app_font;
	public static int accentFont = R.font.app_font;
}
