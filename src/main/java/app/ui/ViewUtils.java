/*
 * Static view helpers that share no state. applyClickableLink writes a "prefix link" text into a
 * TextView and makes only the trailing link part tappable, styled and debounced. hideGroups maps
 * feature ids to category views and hides them. The visibility checks and the bitmap capture are
 * one-line wrappers. Most failures in the link and capture helpers are logged or turned into null
 * instead of being thrown.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewKt;

import app.filters.AppUtils;
import app.resources.Colors;
import app.resources.IdResources;
import app.resources.ResourceTable19;

public final class ViewUtils {

    public static final ViewUtils INSTANCE = new ViewUtils();

    private ViewUtils() {
    }

    /**
     * A null TextView is a no-op. Any exception while building or setting the text is logged and
     * swallowed, so the view may keep its old text.
     */
    public static final void applyClickableLink(TextView textView, final Runnable runnable) {
        if (textView == null) return;
        try {
            final Context context = textView.getContext();
            // Read once when the span is built, then used by updateDrawState whenever the view is
            // disabled.
            final int color = AppUtils.getAttrColor(context, Colors.disabledLinkColor);
            final ClickableSpan clickableSpan = new ClickableSpan() {

                // Starts at 0, so the first tap always passes the 550 ms check. The value is
                // shared by every tap on this one span.
                private long lastClickTime;

                @Override
                public void onClick(View view) {
                    // Ignore repeated taps within 550 ms
                    if (System.currentTimeMillis() - lastClickTime < 550) return;
                    try {
                        // Stored before the runnable runs, so a runnable that throws still starts
                        // the debounce window.
                        lastClickTime = System.currentTimeMillis();
                        runnable.run();
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    try {
                        // An enabled view keeps the paint's own link colour, and a disabled one
                        // gets the attribute colour read above.
                        textPaint.setColor(textView.isEnabled() ? textPaint.linkColor : color);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
            };
            final String join = context.getString(ResourceTable19.linkText);
            // For example, a prefix "Read" and a link "terms" give "Read terms", with the link
            // text always at the end.
            final String textString = String.format("%s %s",
                    new Object[]{context.getString(ResourceTable19.linkPrefix), join});
            final Spannable textSpannable = new SpannableString(textString);
            // The span covers the last join.length() characters. For "Read terms" (length 10) and
            // "terms" (length 5), the span runs from 5 to 10.
            final int underlineStart = textString.length() - join.length();
            final int underlineEnd = textString.length();
            // Exclusive at both ends, so text inserted next to the link does not widen the
            // clickable, underline or style spans.
            final int spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            textSpannable.setSpan(clickableSpan, underlineStart, underlineEnd, spanFlags);
            textSpannable.setSpan(new UnderlineSpan(), underlineStart, underlineEnd, spanFlags);
            textSpannable.setSpan(new StyleSpan(/* bold italic */ 3), underlineStart, underlineEnd, spanFlags);
            textView.setText(textSpannable, TextView.BufferType.SPANNABLE);
            // Without this movement method the ClickableSpan never receives taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Returns early on null or empty input. Ids with no match and views missing from the group are
     * skipped, and duplicate ids only hide the same view again.
     */
    public static final void hideGroups(final ViewGroup viewGroup, final int[] ids) {
        if (ids == null || ids.length == 0 || viewGroup == null) return;
        for (int id : ids) {
            final int viewId;
            if (id == FeatureKind.DECORATION.getId()) {
                viewId = IdResources.categoryDecoration;
            } else if (id == FeatureKind.COLOR.getId()) {
                viewId = IdResources.categoryColor;
            } else if (id == FeatureKind.EFFECT.getId()) {
                viewId = IdResources.categoryEffect;
            } else if (id == FeatureKind.FRAME.getId()) {
                viewId = IdResources.categoryFrame;
            } else if (id == FeatureKind.ROUNDNESS.getId()) {
                viewId = IdResources.categoryRoundness;
            } else if (id == FeatureKind.RATIO.getId()) {
                viewId = IdResources.categoryRatio;
            } else if (id == FeatureKind.BORDER.getId()) {
                viewId = IdResources.categoryBorder;
            } else if (id == FeatureKind.BACKGROUND.getId()) {
                viewId = IdResources.categoryBackground;
            } else if (id == FeatureKind.ADJUSTMENT.getId()) {
                viewId = IdResources.categoryAdjustment;
            } else if (id == FeatureKind.DRAWING.getId()) {
                viewId = IdResources.categoryDrawing;
            } else if (id == FeatureKind.ERASER.getId()) {
                viewId = IdResources.categoryEraser;
            } else if (id == FeatureKind.SHAPE.getId()) {
                viewId = IdResources.categoryShape;
            } else {
                // 0 marks an unknown feature id, and the check below skips it.
                viewId = 0;
            }
            if (viewId != 0) {
                final View view = viewGroup.findViewById(viewId);
                if (view != null) view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The view must be non-null. A GONE view is also "not visible", but an INVISIBLE one is "not
     * gone".
     */
    public static final boolean isGone(final View view) {
        return view.getVisibility() == View.GONE;
    }

    public static final boolean isNotGone(final View view) {
        return !isGone(view);
    }

    public static final boolean isNotVisible(final View view) {
        // True for both INVISIBLE and GONE, so isVisible is true only for VISIBLE.
        return view.getVisibility() != View.VISIBLE;
    }

    public static final boolean isVisible(final View view) {
        return !isNotVisible(view);
    }

    /**
     * Returns null for a null view or when drawing throws, for example when the view has not been
     * laid out yet.
     */
    public static final Bitmap captureBitmap(final View view) {
        try {
            return view != null ? ViewKt.drawToBitmap(view, Bitmap.Config.ARGB_8888) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
