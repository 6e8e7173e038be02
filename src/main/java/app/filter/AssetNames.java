package app.filter;

import com.media.zatashima.studio.R;

/**
 * Raw shader sources that filters read at run time.
 */
public abstract class AssetNames {

    public static int MASK_STRENGTH_SHADER = R.raw.mask_strength;
}
