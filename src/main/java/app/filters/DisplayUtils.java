package app.filters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/** Screen measures. */
public abstract class DisplayUtils {
    /** The width of the activity's display in dp, 0 when unknown. */
    public static int getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.density > 0 ? (int) (metrics.widthPixels / metrics.density) : 0;
    }

    /** Density-independent pixels in whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The height of the status bar in pixels, 0 when the system has none. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
