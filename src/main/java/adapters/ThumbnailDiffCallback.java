package adapters;

import java.util.List;

import gallery.model.FrameItem;

import m9.k_2;

/**
 * Compares two FrameItem lists. a looks at the visible and highlighted flags, and b looks at
 * width.
 */
public final class ThumbnailDiffCallback extends androidx.recyclerview.widget.f_2.b_2 {
    private final List oldItems;
    private final List newItems;

    public ThumbnailDiffCallback(List oldList, List newList) {
        this.oldItems = oldList;
        this.newItems = newList;
    }

    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        // True only when both flags match. Any exception, such as an out-of-range position or a
        // wrong element type, gives false.
        try {
            k_2.b(this.oldItems);
            FrameItem oldItem = (FrameItem) this.oldItems.get(oldItemPosition);
            k_2.b(this.newItems);
            FrameItem newItem = (FrameItem) this.newItems.get(newItemPosition);
            if (oldItem.isVisible() == newItem.isVisible() && oldItem.isHighlighted() == newItem.isHighlighted()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        // Equal widths give true. Any exception gives false.
        try {
            k_2.b(this.oldItems);
            int oldWidth = ((FrameItem) this.oldItems.get(oldItemPosition)).getWidth();
            k_2.b(this.newItems);
            FrameItem newItem = (FrameItem) this.newItems.get(newItemPosition);
            if (oldWidth == newItem.getWidth()) {
                return true;
            }
            return false;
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
