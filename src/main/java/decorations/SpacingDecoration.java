/*
 * Gives each item half the spacing on every side, so two neighbours together sit one full spacing
 * apart; disabled, every offset is zero.
 */
package decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Puts the given space around every grid item while enabled. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private boolean enabled = true;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division: a spacing of 7 gives 3 per side, so neighbours end up 6 apart.
        int space = enabled ? spacing / 2 : 0;
        outRect.set(space, space, space, space);
    }
}
