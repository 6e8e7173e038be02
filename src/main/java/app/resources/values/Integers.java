package app.resources.values;

/**
 * Single static, non-final field, so reads go through the field rather than being inlined by
 * javac.
 */
public abstract class Integers
{
	public static int integer_a = 0x7f0800c0;
}
