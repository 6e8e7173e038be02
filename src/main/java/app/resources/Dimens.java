/*
 * Holds int fields read by name: a block of fixed literals, then copies of R.dimen values grouped
 * by the existing section comments. No field is final, so any reassignment is shared by all
 * readers.
 */
package app.resources;

import com.media.zatashima.studio.R;

public abstract class Dimens
{
	/**
	 * Literals are split into two blocks. dimen_a to dimen_z run from 0x7f070051 to 0x7f0700fe,
	 * and dimen_A to dimen_Z continue from 0x7f0700ff to 0x7f0703fd. Ordered by value, the
	 * lowercase block comes first and each block rises with its letter.
	 */
	public static int dimen_A = 0x7f0700ff;
	public static int dimen_B = 0x7f070100;
	public static int dimen_C = 0x7f070101;
	public static int dimen_D = 0x7f070104;
	public static int dimen_E = 0x7f0702bf;
	public static int dimen_F = 0x7f0702c0;
	public static int dimen_G = 0x7f0702c1;
	public static int dimen_H = 0x7f0702c5;
	/**
	 * The uppercase values jump here, from dimen_H 0x7f0702c5 to dimen_I 0x7f0703b5, while still
	 * rising with the letter.
	 */
	public static int dimen_I = 0x7f0703b5;
	public static int dimen_J = 0x7f0703b8;
	public static int dimen_K = 0x7f0703b9;
	public static int dimen_L = 0x7f0703ba;
	public static int dimen_M = 0x7f0703bc;
	public static int dimen_N = 0x7f0703bd;
	public static int dimen_O = 0x7f0703be;
	public static int dimen_P = 0x7f0703cf;
	public static int dimen_Q = 0x7f0703d1;
	public static int dimen_R = 0x7f0703d7;
	public static int dimen_S = 0x7f0703dd;
	public static int dimen_T = 0x7f0703de;
	public static int dimen_U = 0x7f0703df;
	public static int dimen_V = 0x7f0703e0;
	public static int dimen_W = 0x7f0703e2;
	public static int dimen_X = 0x7f0703e9;
	public static int dimen_Y = 0x7f0703eb;
	public static int dimen_Z = 0x7f0703fd;
	/**
	 * dimen_a is the lowest literal in this class, 0x7f070051. The lowercase block ends at
	 * dimen_z, 0x7f0700fe, exactly one below dimen_A.
	 */
	public static int dimen_a = 0x7f070051;
	public static int dimen_b = 0x7f070053;
	public static int dimen_c = 0x7f070055;
	public static int dimen_d = 0x7f07005b;
	public static int dimen_e = 0x7f07005c;
	public static int dimen_f = 0x7f070061;
	public static int dimen_g = 0x7f070063;
	public static int dimen_h = 0x7f070069;
	public static int dimen_i = 0x7f07006a;
	public static int dimen_j = 0x7f07006b;
	public static int dimen_k = 0x7f070075;
	public static int dimen_l = 0x7f070076;
	public static int dimen_m = 0x7f07007c;
	public static int dimen_n = 0x7f07007f;
	public static int dimen_o = 0x7f07008c;
	public static int dimen_p = 0x7f0700c2;
	public static int dimen_q = 0x7f0700c4;
	public static int dimen_r = 0x7f0700c9;
	public static int dimen_s = 0x7f0700cd;
	public static int dimen_t = 0x7f0700cf;
	public static int dimen_u = 0x7f0700d7;
	public static int dimen_v = 0x7f0700d9;
	public static int dimen_w = 0x7f0700db;
	public static int dimen_x = 0x7f0700e4;
	public static int dimen_y = 0x7f0700ed;
	public static int dimen_z = 0x7f0700fe;

	/**
	 * The dialog fields turn the R snake-case names into camel case, e.g. dialogTextSize copies
	 * R.dimen.dialog_text_size.
	 */
	public static int dialogPadding = R.dimen.dialog_padding;
	public static int dialogTextSize = R.dimen.dialog_text_size;

	public static int homeLargeItemWidth = R.dimen.home_large_item_width;
	/**
	 * bannerPadding and inlineBannerRatio copy R entries already named in camel case, unlike the
	 * snake-case names of their neighbours. A search for banner_padding therefore finds neither.
	 */
	public static int bannerPadding = R.dimen.bannerPadding;
	public static int inlineBannerRatio = R.dimen.inlineBannerRatio;
	public static int gridSpacing = R.dimen.grid_spacing;
	public static int headerHeight = R.dimen.header_height;
	public static int viewerBottomInset = R.dimen.viewer_bottom_inset;

	public static int loadingStrokeWidth = R.dimen.loading_stroke_width;

	// crop and drawing
	public static int panelMaxSize = R.dimen.panel_max_size;
	public static int panelMinSize = R.dimen.panel_min_size;
	/**
	 * long_offset and short_offset keep their R names as they are, while the two panel fields
	 * above become camel case.
	 */
	public static int long_offset = R.dimen.long_offset;
	public static int short_offset = R.dimen.short_offset;
	public static int min_brush_size = R.dimen.min_brush_size;


	// text and stickers
	public static int sticker_size = R.dimen.sticker_size;
	/**
	 * The sticker fields keep their R names. From textBackgroundPadding on, the fields are
	 * camel-case forms such as text_background_stroke_size.
	 */
	public static int sticker_icon_radius = R.dimen.sticker_icon_radius;
	public static int sticker_frame_width = R.dimen.sticker_frame_width;
	public static int textBackgroundPadding = R.dimen.text_background_padding;
	public static int textBackgroundStrokeSize = R.dimen.text_background_stroke_size;
	public static int textBackgroundHeight = R.dimen.text_background_height;
	public static int colorPickerHeight = R.dimen.color_picker_height;
	public static int sideMargin = R.dimen.side_margin;
	/**
	 * panelOffset and panelOffsetSmall copy two separate entries, panel_offset and
	 * panel_offset_small.
	 */
	public static int panelOffset = R.dimen.panel_offset;
	public static int panelOffsetSmall = R.dimen.panel_offset_small;
}
