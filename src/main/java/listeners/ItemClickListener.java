package listeners;

import android.view.View;

/** Taps and long presses on a grid cell, with the cell's view and its adapter position. */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
