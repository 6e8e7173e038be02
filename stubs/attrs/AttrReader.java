/* Stand-in for the theme-attribute resolvers of newer Material Components (MaterialAttributes'
   resolveTypedValueOrThrow), which Material 1.2.1, the newest that links with aapt 1, lacks. */
package attrs;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.resources.MaterialAttributes;

public final class AttrReader {
    /** The attribute's value in the context's theme; throws, naming the asker, when the theme lacks it. */
    public static TypedValue resolveWithLabel(Context context, int attrResId, String label) {
        TypedValue value = MaterialAttributes.resolve(context, attrResId);
        if (value == null) {
            throw new IllegalArgumentException(label + ": the theme has no "
                    + context.getResources().getResourceName(attrResId));
        }
        return value;
    }

    public static TypedValue resolveForView(View view, int attrResId) {
        return resolveWithLabel(view.getContext(), attrResId, view.getClass().getCanonicalName());
    }
}
