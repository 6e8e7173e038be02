/*
 * Holds int fields read by name: fixed literals, then copies of R.color values and one R.attr
 * value, grouped by the section comments. No field is final, so a reassignment is seen by every
 * later reader.
 */
package app.resources;

import com.media.zatashima.studio.R;

public abstract class Colors
{

	/**
	 * color_A to color_G are literals above every lowercase one: color_z is 0x7f0602fa, while
	 * color_A starts at 0x7f06035e. Within each block the values rise with the letter, e.g.
	 * color_C 0x7f060360 then color_D 0x7f06036c.
	 */
	public static int color_A = 0x7f06035e;
	public static int color_B = 0x7f06035f;
	public static int color_C = 0x7f060360;
	public static int color_D = 0x7f06036c;
	public static int color_E = 0x7f06036d;
	public static int color_F = 0x7f06036e;
	public static int color_G = 0x7f060374;

	/**
	 * color_a to color_z run from 0x7f06001c to 0x7f0602fa in letter order. The gaps between
	 * neighbours vary, e.g. color_a 0x7f06001c to color_b 0x7f060025.
	 */
	public static int color_a = 0x7f06001c;
	public static int color_b = 0x7f060025;
	public static int color_c = 0x7f06002a;
	public static int color_d = 0x7f060042;
	public static int color_e = 0x7f060044;
	public static int color_f = 0x7f060045;
	public static int color_g = 0x7f060046;
	public static int color_h = 0x7f060047;
	public static int color_i = 0x7f060048;
	public static int color_j = 0x7f060049;
	public static int color_k = 0x7f06004a;
	public static int color_l = 0x7f06004b;
	public static int color_m = 0x7f06004c;
	public static int color_n = 0x7f06004d;
	public static int color_o = 0x7f06004e;
	public static int color_p = 0x7f06004f;
	public static int color_q = 0x7f060050;
	public static int color_r = 0x7f060051;
	public static int color_s = 0x7f060053;
	public static int color_t = 0x7f06005f;
	public static int color_u = 0x7f060060;
	public static int color_v = 0x7f06008f;
	public static int color_w = 0x7f060097;
	public static int color_x = 0x7f060098;
	public static int color_y = 0x7f06009e;
	public static int color_z = 0x7f0602fa;

	public static int theme_primary = R.color.theme_primary;
	public static int theme_secondary = R.color.theme_secondary;

	public static int dialogText = R.color.dialog_text;

	/**
	 * text_primary copies R.color.preview_text, an R name unlike its own.
	 */
	public static int text_primary = R.color.preview_text;
	/**
	 * Taken from R.attr rather than R.color like the fields around it, so it belongs to a
	 * different R group than its neighbours despite sitting in Colors.
	 */
	public static int disabledLinkColor = R.attr.disabledLinkColor;

	public static int indicatorTrack = R.color.indicator_track;
	public static int indicatorThumb = R.color.indicator_thumb;
	public static int loadingPrimary = R.color.loading_primary;
	public static int loadingSecondary = R.color.loading_secondary;
	// crop and drawing
	public static int mask_color = R.color.mask_color;
	public static int colorOutline = R.color.color_outline;
	public static int panelBackground = R.color.panel_background;


	// text and stickers
	public static int accent = R.color.sticker_accent;
	/**
	 * overlay, like accent above it, drops the sticker prefix of the R name it copies:
	 * sticker_overlay and sticker_accent.
	 */
	public static int overlay = R.color.sticker_overlay;
	public static int colorPointer = R.color.color_pointer;
	public static int itemText = R.color.item_text;
	public static int itemTextSelected = R.color.item_text_selected;
	/**
	 * palette0 to palette12 are thirteen fields copying palette_0 to palette_12 in step, so
	 * paletteN holds the value of palette_N.
	 */
	public static int palette0 = R.color.palette_0;
	public static int palette1 = R.color.palette_1;
	public static int palette2 = R.color.palette_2;
	public static int palette3 = R.color.palette_3;
	public static int palette4 = R.color.palette_4;
	public static int palette5 = R.color.palette_5;
	public static int palette6 = R.color.palette_6;
	public static int palette7 = R.color.palette_7;
	public static int palette8 = R.color.palette_8;
	public static int palette9 = R.color.palette_9;
	public static int palette10 = R.color.palette_10;
	public static int palette11 = R.color.palette_11;
	public static int palette12 = R.color.palette_12;
	public static int paletteBackground = R.color.palette_background;
	public static int panelOpenBackground = R.color.panel_open_background;
}
