/*
 * Exposes the settings XML resource id from R as a static field.
 */
package app.resources;

import com.media.zatashima.studio.R;

public abstract class XmlResources
{
	public static int settings = R.xml.settings;
}
