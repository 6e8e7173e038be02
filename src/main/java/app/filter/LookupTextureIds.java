package app.filter;

import com.media.zatashima.studio.R;

/**
 * The five lookup maps of MultiLookupFilter, in shader order (inputImageTexture2 to 6).
 */
public abstract class LookupTextureIds {

    public static int blendMap = R.drawable.lookup_blend_map;
    public static int overlayMap = R.drawable.lookup_overlay_map;
    public static int channelCurves = R.drawable.lookup_channel_curves;
    public static int vignetteMap = R.drawable.lookup_vignette_map;
    public static int finalCurves = R.drawable.lookup_final_curves;
}
