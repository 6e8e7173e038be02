package adapters;

import gallery.model.SectionItem;

import java.util.List;

import m9.k_2;

/**
 * Compares two SectionItem lists. a looks at the visible and selected flags, and b looks at the
 * sort key.
 */
public final class ImageDiffCallback extends androidx.recyclerview.widget.f_2.b_2 {
    private final List oldItems;
    private final List newItems;

    public ImageDiffCallback(List oldList, List newList) {
        this.oldItems = oldList;
        this.newItems = newList;
    }

    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        // True only when both flags match. Any exception, such as an out-of-range position or a
        // wrong element type, gives false.
        try {
            k_2.b(this.oldItems);
            SectionItem oldItem = (SectionItem) this.oldItems.get(oldItemPosition);
            k_2.b(this.newItems);
            SectionItem newItem = (SectionItem) this.newItems.get(newItemPosition);
            if (oldItem.isVisible() == newItem.isVisible() && oldItem.isSelected() == newItem.isSelected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        // Equal sort keys give true. Any exception gives false.
        try {
            k_2.b(this.oldItems);
            int oldSortKey = ((SectionItem) this.oldItems.get(oldItemPosition)).getSortKey();
            k_2.b(this.newItems);
            SectionItem newItem = (SectionItem) this.newItems.get(newItemPosition);
            return oldSortKey == newItem.getSortKey();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int d() {
        // A null list reports size 0. d counts the new list and e the old one.
        List list = this.newItems;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public int e() {
        List list = this.oldItems;
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
