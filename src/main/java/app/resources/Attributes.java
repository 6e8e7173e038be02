/*
 * Holds public static int fields that other code reads by name. First comes a block of fixed
 * literals, then fields that copy R.anim values, several of them under more than one name.
 */
package app.resources;

import com.media.zatashima.studio.R;

/**
 * Declared abstract with no abstract members, so calling new on it does not compile and the fields
 * are read through the class name. A subclass could still be declared.
 */
public abstract class Attributes
{
	/**
	 * attr_a to attr_m are fixed literals that rise with the letter from 0x7f010020 to 0x7f010042,
	 * but not always by one. For example, attr_b is 0x7f010021 and attr_c jumps to 0x7f010024.
	 */
	public static int attr_a = 0x7f010020;
	public static int attr_b = 0x7f010021;
	public static int attr_c = 0x7f010024;
	public static int attr_d = 0x7f010025;
	public static int attr_e = 0x7f010027;
	public static int attr_f = 0x7f010028;
	public static int attr_g = 0x7f01003b;
	public static int attr_h = 0x7f01003d;
	public static int attr_i = 0x7f01003e;
	public static int attr_j = 0x7f01003f;
	public static int attr_k = 0x7f010040;
	public static int attr_l = 0x7f010041;
	public static int attr_m = 0x7f010042;

	/**
	 * No field here is final, so any code may reassign one at runtime and every later reader sees
	 * the new value. For the same reason they are not constant expressions and cannot serve as
	 * switch case labels.
	 */
	public static int enterTransition = R.anim.enter_transition;
	public static int exitTransitionLoading = R.anim.exit_transition_loading;

	public static int bannerFadeIn = R.anim.banner_fade_in;

	/**
	 * header_enter and body_enter copy top_panel_in and bottom_panel_in, R names unlike their own.
	 * topEnter and topPanelIn share the first value, and bottomEnter, bottomPanelIn, panelFlyIn
	 * and controlsEnter share the second.
	 */
	public static int header_enter = R.anim.top_panel_in;
	public static int body_enter = R.anim.bottom_panel_in;
	/**
	 * info_item_enter, textEnter, item_enter and fileInfoRowIn all copy R.anim.info_item_in. They
	 * start equal but are separate fields, so reassigning one leaves the others unchanged.
	 */
	public static int info_item_enter = R.anim.info_item_in;
	public static int slide_in = R.anim.slide_in;
	public static int textEnter = R.anim.info_item_in;
	public static int bottomEnter = R.anim.bottom_panel_in;
	public static int topEnter = R.anim.top_panel_in;
	public static int content_enter = R.anim.content_enter;
	public static int panel_enter = R.anim.panel_enter;
	public static int item_enter = R.anim.info_item_in;

	public static int gridLayoutAnimation = R.anim.grid_layout;
	/**
	 * closeTransition, exitTransitionCrop and exit_anim all copy R.anim.picker_exit.
	 */
	public static int closeTransition = R.anim.picker_exit;
	public static int exitTransitionSettings = R.anim.exit_transition_settings;
	public static int fileInfoRowIn = R.anim.info_item_in;
	public static int topPanelIn = R.anim.top_panel_in;
	public static int bottomPanelIn = R.anim.bottom_panel_in;
	public static int buttonsExit = R.anim.buttons_exit;
	public static int exportEnter = R.anim.slide_in;

	public static int panelFlyIn = R.anim.bottom_panel_in;

	// crop and drawing
	public static int exitTransitionCrop = R.anim.picker_exit;
	public static int exit_anim = R.anim.picker_exit;
	public static int controlsEnter = R.anim.bottom_panel_in;
}
