package com.media.zatashima.studio.view.spinner;

import android.content.Context;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import com.jaredrummler.materialspinner.MaterialSpinnerBaseAdapter;

/**
 * Hides the item at the split position from the wrapped adapter. get still uses unshifted
 * positions.
 */
final class SkipFirstListAdapter extends MaterialSpinnerBaseAdapter {
    private final ListAdapter adapter;

    public SkipFirstListAdapter(Context context, ListAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public Object get(int position) {
        return adapter.getItem(position);
    }

    @Override
    public List getItems() {
        List items = new ArrayList();

        for (int i = 0; i < this.getCount(); ++i) {
            items.add(this.getItem(i));
        }

        return items;
    }

    @Override
    public int getCount() {
        // One less than the wrapped count. An empty wrapped adapter gives -1, and getItems then
        // returns an empty list.
        return adapter.getCount() - 1;
    }

    // Items at or after the split position are shifted by one to skip it.
    @Override
    public Object getItem(int position) {
        // With split position 2, positions 0 and 1 map unchanged and position 2 maps to 3.
        return position >= this.getSelectedIndex() ? adapter.getItem(position + 1) : adapter.getItem(position);
    }
}
