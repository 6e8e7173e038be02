/*
 * Holds int fields read by name: eleven literals and two copies of R.menu values.
 */
package app.resources;

import com.media.zatashima.studio.R;

public abstract class Menus
{
	/**
	 * menu_a stands apart at 0x7f0401c4, while menu_b to menu_k run without gaps from 0x7f04048e
	 * to 0x7f040497.
	 */
	public static int menu_a = 0x7f0401c4;
	public static int menu_b = 0x7f04048e;
	public static int menu_c = 0x7f04048f;
	public static int menu_d = 0x7f040490;
	public static int menu_e = 0x7f040491;
	public static int menu_f = 0x7f040492;
	public static int menu_g = 0x7f040493;
	public static int menu_h = 0x7f040494;
	public static int menu_i = 0x7f040495;
	public static int menu_j = 0x7f040496;
	public static int menu_k = 0x7f040497;
	public static int gallery = R.menu.gallery;
	public static int gifEditor = R.menu.gif_editor;
}
