package app.resources;

/**
 * Contiguous from 0x7f090000, one value per letter: raw_c is 0x7f090002.
 */
public abstract class Raws
{
	public static int raw_a = 0x7f090000;
	public static int raw_b = 0x7f090001;
	public static int raw_c = 0x7f090002;
}
