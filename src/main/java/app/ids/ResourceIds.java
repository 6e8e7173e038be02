/*
 * Holds four mutable static resource ids, two given as literal values and two taken from drawable
 * constants.
 */
package app.ids;

import com.media.zatashima.studio.R;

public abstract class ResourceIds {

    public static int firstResId = 2131165293;

    public static int secondResId = 2131165294;

    public static int MASK_TEXTURE = R.drawable.mask_texture;

    public static int ASCII_MAPPING = R.drawable.ascii_mapping;
}
