package app.resources;

import com.media.zatashima.studio.R;

/**
 * Contiguous: layout_a is 0x7f030000 and each next letter adds 1, up to layout_h at 0x7f030007.
 */
public abstract class Layouts
{
	public static int layout_a = 0x7f030000;
	public static int layout_b = 0x7f030001;
	public static int layout_c = 0x7f030002;
	public static int layout_d = 0x7f030003;
	public static int layout_e = 0x7f030004;
	public static int layout_f = 0x7f030005;
	public static int layout_g = 0x7f030006;
	public static int layout_h = 0x7f030007;

	public static int activityStudio = R.layout.activity_studio;
}
