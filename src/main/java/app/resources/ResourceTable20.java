/*
 * Holds eight fixed integer resource ids and one read from R.style.BottomSheetDialogTheme, all
 * public static and non-final, in an abstract class that has only static fields.
 */
package app.resources;

import com.media.zatashima.studio.R;

/**
 * Android resource identifiers.
 */
public abstract class ResourceTable20 {
    public static int id20A = 2132017164;
    public static int id20B = 2132017165;
    public static int id20C = 2132017447;
    public static int id20D = 2132017456;
    public static int id20E = 2132017457;
    public static int id20F = 2132017458;
    public static int id20G = 2132017496;
    public static int id20H = 2132018365;

    public static int bottomSheetDialogTheme = R.style.BottomSheetDialogTheme;
}
