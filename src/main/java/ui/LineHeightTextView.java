package ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

/**
 * {@link TextView} with support for line height attributes.
 */
public class LineHeightTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Constructor that is called when inflating a view from XML.
     *
     * @param context the Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public LineHeightTextView(Context context, AttributeSet attrs) {
        // Uses the theme's textViewStyle as the default style, matching how a plain TextView
        // resolves its defaults.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Constructor that is called when inflating a view from XML.
     *
     * @param context      The Context the view is running in, through which it can
     *                     access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        // Runs after super, so the line height chosen here is applied on top of whatever the
        // superclass constructor set.
        applyStyleAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * Reads the line height from a text appearance style. lineHeight wins over lineHeightFallback;
     * when neither gives a non-negative value, the current line height is left unchanged.
     */
    private void applyLineHeight(Resources.Theme theme, int resid) {
        TypedArray a = theme.obtainStyledAttributes(resid, R.styleable.MaterialTextAppearance);
        int lineHeight = findFirstAttrValue(this.getContext(), a, R.styleable.MaterialTextAppearance_android_lineHeight,
                R.styleable.MaterialTextAppearance_lineHeight);
        a.recycle();
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    /**
     * The feature is on unless the theme sets the flag to false; a theme without the attribute
     * counts as enabled.
     */
    private static boolean isAppearanceEnabled(Context context) {
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    /**
     * Returns -1 when the view, its style and the default style give no textAppearance.
     */
    private static int readStyleResId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int resid = a.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        a.recycle();
        return resid;
    }

    /**
     * An explicit line height on the view or its style takes precedence; the text appearance is
     * only consulted when none is set.
     */
    private void applyStyleAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!isAppearanceEnabled(context)) {
            return;
        }
        Resources.Theme theme = context.getTheme();
        // Check if line height has been explicitly set for this view.
        if (hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
            return;
        }
        // If not, init line height from the text appearance if available.
        int resid = readStyleResId(theme, attrs, defStyleAttr, defStyleRes);
        if (resid != -1) {
            applyLineHeight(theme, resid);
        }
    }

    /**
     * Tries indices in order and returns the first non-negative dimension, so earlier indices win.
     * Negative values count as unset. Yields -1 when nothing is set or no index is passed.
     */
    private static int findFirstAttrValue(Context context, TypedArray a, int... indices) {
        int result = -1;
        for (int i = 0; i < indices.length && result < 0; i++) {
            result = MaterialResources.getDimensionPixelSize(context, a, indices[i], -1);
        }
        return result;
    }

    private static boolean hasLineHeightAttr(Context context, Resources.Theme theme, AttributeSet set, int defStyleAttr, int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(set, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int lineHeight = findFirstAttrValue(context, a, R.styleable.MaterialTextView_android_lineHeight,
                R.styleable.MaterialTextView_lineHeight);
        a.recycle();
        return lineHeight != -1;
    }

    /**
     * Unlike construction, this does not check for an explicit line height: a line height in the
     * new appearance replaces the current one.
     */
    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        if (isAppearanceEnabled(context)) {
            applyLineHeight(context.getTheme(), resid);
        }
    }
}
