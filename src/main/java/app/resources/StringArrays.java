/*
 * Exposes the language code array's R.array id as a static field.
 */
package app.resources;

import com.media.zatashima.studio.R;

public abstract class StringArrays
{
	public static int language_codes = R.array.language_codes;
}
