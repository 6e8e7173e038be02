/*
 * Holds eleven fixed integer resource ids and one read from R.integer as public static fields.
 * bannerHeight holds the id of an integer resource rather than a height, so the number must be
 * read through Resources.getInteger.
 */
package app.resources;

import com.media.zatashima.studio.R;

/**
 * Android resource identifiers.
 */
public abstract class ResourceTable11 {
    public static int layoutA = 2131427330;
    public static int layoutB = 2131427342;
    public static int layoutC = 2131427343;
    public static int layoutD = 2131427405;
    public static int layoutE = 2131427406;
    public static int layoutF = 2131427407;
    public static int layoutG = 2131427410;
    public static int layoutH = 2131427411;
    public static int layoutI = 2131427413;
    public static int layoutJ = 2131427414;
    public static int layoutK = 2131427415;

    public static int bannerHeight = R.integer.bannerHeight;
}
