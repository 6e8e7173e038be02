package imagefilter;

import android.content.Context;

/**
 * The Amatorka grading: the built-in LookupTableFilter row at the given index.
 */
public class AmatorkaLookupFilter extends LookupTableFilter {

    public AmatorkaLookupFilter(Context context, int index) {
        super(context, index);
    }
}
