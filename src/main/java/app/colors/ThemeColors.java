package app.colors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

import attrs.AttrReader;

/**
 * Helpers for reading and composing theme colors.
 */
public abstract class ThemeColors {

    /**
     * Scales the alpha channel of a color and returns the adjusted ARGB value.
     */
    public static int withAlpha(int color, int alpha) {
        // Scales the existing alpha rather than replacing it, using truncating integer division.
        // For example, alpha 200 with alpha argument 128 gives 200*128/255 = 100, and an argument
        // of 255 leaves alpha unchanged.
        int baseAlpha = Color.alpha(color);
        int translucentAlpha = ColorUtils.setAlphaComponent(color, baseAlpha * alpha / 255);
        return translucentAlpha;
    }

    /**
     * The fallback is used only when the attribute does not resolve; a resolved color, even
     * transparent, is returned as is.
     */
    public static int resolveColorOr(Context context, int attrResId, int fallback) {
        Integer color = findColorOrNull(context, attrResId);
        return color != null ? color : fallback;
    }

    public static int resolveThemeColor(Context context, int attrResId, String label) {
        TypedValue tv = AttrReader.resolveWithLabel(context, attrResId, label);
        return resolveTypedValue(context, tv);
    }

    public static int resolveViewColor(View view, int attrResId) {
        TypedValue tv = AttrReader.resolveForView(view, attrResId);
        return resolveTypedValue(view.getContext(), tv);
    }

    public static int resolveViewColorOr(View view, int attrResId, int fallback) {
        // This goes through the view's context and findColorOrNull, not AttrReader.resolveForView
        // as resolveViewColor does.
        return resolveColorOr(view.getContext(), attrResId, fallback);
    }

    /**
     * Attempts to resolve a color attribute but returns null when it is missing.
     */
    public static Integer findColorOrNull(Context context, int attrResId) {
        TypedValue tv = MaterialAttributes.resolve(context, attrResId);
        if (tv == null) {
            return null;
        }
        return resolveTypedValue(context, tv);
    }

    public static ColorStateList resolveColorStateList(Context context, int attrResId) {
        TypedValue tv = MaterialAttributes.resolve(context, attrResId);
        if (tv == null) {
            return null;
        }
        // A resource reference takes priority, so selector resources keep their states.
        if (tv.resourceId != 0) {
            return ContextCompat.getColorStateList(context, tv.resourceId);
        }
        // Inline data of 0 counts as absent, so a literal fully transparent color yields null
        // here.
        if (tv.data != 0) {
            return ColorStateList.valueOf(tv.data);
        }
        return null;
    }

    public static boolean isLightColor(int color) {
        // Transparent is never light; otherwise luminance must exceed the 0.5 midpoint.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    /**
     * Composites an overlay color over a base color.
     */
    public static int compositeOver(int base, int overlay) {
        // compositeColors takes the foreground first, hence the swapped argument order.
        return ColorUtils.compositeColors(overlay, base);
    }

    /**
     * Blends the supplied color with the provided alpha fraction on top of the base color.
     */
    public static int withAlphaFraction(int base, int color, float alphaFraction) {
        // The fraction scales the color's own alpha and is rounded. For example, alpha 255 at 0.5
        // gives 127.5, which rounds to 128. A fraction in 0..1 keeps the result within 0..255.
        int overlay = ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alphaFraction));
        return compositeOver(base, overlay);
    }

    /**
     * Resolves a pair of color attributes from the supplied view and layers the overlay on the base.
     */
    public static int blendViewColors(View view, int baseAttrRes, int overlayAttrRes, float alphaFraction) {
        int base = ThemeColors.resolveViewColor(view, baseAttrRes);
        int overlay = ThemeColors.resolveViewColor(view, overlayAttrRes);
        return withAlphaFraction(base, overlay, alphaFraction);
    }

    private static int resolveTypedValue(Context context, TypedValue tv) {
        // A resource reference is looked up through the context; otherwise data holds the inline
        // ARGB value.
        return tv.resourceId != 0 ? ContextCompat.getColor(context, tv.resourceId) : tv.data;
    }
}
