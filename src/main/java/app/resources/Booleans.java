/*
 * Exposes one fixed literal and one copy of R.bool.large_screen as ints.
 */
package app.resources;

import com.media.zatashima.studio.R;

public abstract class Booleans
{
	public static int bool_a = 0x7f050006;

	public static int large_screen = R.bool.large_screen;
}
