package app.resources;

/**
 * Single static, non-final field, so reads go through the field rather than being inlined by
 * javac.
 */
public abstract class Booleans
{
	public static int bool_a = 0x7f050006;
}
