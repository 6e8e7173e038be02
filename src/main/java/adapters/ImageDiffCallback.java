/*
 * Tells DiffUtil how two lists of SectionItem differ, so an adapter can turn a list swap into
 * insert, remove, move and change notifications instead of a full redraw. Each test reads the
 * entry at the given position in each list and compares fields. A null list makes
 * Intrinsics.checkNotNull throw, and that or any other exception, such as an index or cast
 * failure, is caught and answered with false.
 */
package adapters;

import androidx.recyclerview.widget.DiffUtil;

import gallery.model.SectionItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Compares two SectionItem lists. areContentsTheSame looks at the visible and selected flags, and
 * areItemsTheSame looks at the sort key.
 */
public final class ImageDiffCallback extends DiffUtil.Callback {
    /**
     * Both lists are held by reference, not copied; ImageListAdapter.updateSelection computes the
     * diff before it clears and refills the list passed here as old.
     */
    private final List oldItems;
    private final List newItems;

    public ImageDiffCallback(List oldList, List newList) {
        this.oldItems = oldList;
        this.newItems = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            Intrinsics.checkNotNull(this.oldItems);
            SectionItem oldItem = (SectionItem) this.oldItems.get(oldItemPosition);
            Intrinsics.checkNotNull(this.newItems);
            SectionItem newItem = (SectionItem) this.newItems.get(newItemPosition);
            // Example: old visible=false, selected=true and new visible=false, selected=false give
            // false, so that row gets a change notification.
            if (oldItem.isVisible() == newItem.isVisible() && oldItem.isSelected() == newItem.isSelected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            Intrinsics.checkNotNull(this.oldItems);
            // The sort key acts as identity. Example: key 7 at old position 2 and key 7 at new
            // position 5 are treated as one item that moved.
            int oldSortKey = ((SectionItem) this.oldItems.get(oldItemPosition)).getSortKey();
            Intrinsics.checkNotNull(this.newItems);
            SectionItem newItem = (SectionItem) this.newItems.get(newItemPosition);
            return oldSortKey == newItem.getSortKey();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getNewListSize() {
        // A null list reports size 0. getNewListSize counts the new list and getOldListSize the
        // old one.
        List list = this.newItems;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public int getOldListSize() {
        List list = this.oldItems;
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
