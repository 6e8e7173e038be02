package app.resources.values;

/**
 * Values rise by 1 per letter, except that string_h (0x7f13004b) to string_i (0x7f13004d) skips
 * 0x7f13004c.
 */
public abstract class Strings
{
	public static int string_a = 0x7f130044;
	public static int string_b = 0x7f130045;
	public static int string_c = 0x7f130046;
	public static int string_d = 0x7f130047;
	public static int string_e = 0x7f130048;
	public static int string_f = 0x7f130049;
	public static int string_g = 0x7f13004a;
	public static int string_h = 0x7f13004b;
	public static int string_i = 0x7f13004d;
	public static int string_j = 0x7f13004e;
	public static int string_k = 0x7f13004f;
	public static int string_l = 0x7f130050;
	public static int string_m = 0x7f130051;
	public static int string_n = 0x7f130052;
	public static int string_o = 0x7f130053;
}
