/*
 * Lets DiffUtil compare two FrameItem lists, pairing entries by width and treating a paired entry
 * as unchanged when its visible and highlighted flags both match. Each test reads the entries at
 * the two positions. A null list makes Intrinsics.checkNotNull throw, and that or any other
 * exception, such as an index or cast failure, is caught and answered with false.
 */
package adapters;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import gallery.model.FrameItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Compares two FrameItem lists. areContentsTheSame looks at the visible and highlighted flags, and
 * areItemsTheSame looks at the width.
 */
public final class ThumbnailDiffCallback extends DiffUtil.Callback {
    /**
     * Both lists are held by reference; ThumbnailAdapter.updateSelection builds the diff before it
     * clears and refills the list passed here as old.
     */
    private final List oldItems;
    private final List newItems;

    public ThumbnailDiffCallback(List oldList, List newList) {
        this.oldItems = oldList;
        this.newItems = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            Intrinsics.checkNotNull(this.oldItems);
            FrameItem oldItem = (FrameItem) this.oldItems.get(oldItemPosition);
            Intrinsics.checkNotNull(this.newItems);
            FrameItem newItem = (FrameItem) this.newItems.get(newItemPosition);
            // Example: old visible=false, highlighted=true and new visible=false,
            // highlighted=false give false, so that row gets a change notification.
            if (oldItem.isVisible() == newItem.isVisible() && oldItem.isHighlighted() == newItem.isHighlighted()) {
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
            // Width acts as identity. Example: width 640 at old position 1 and new position 3 is
            // treated as one item that moved.
            int oldWidth = ((FrameItem) this.oldItems.get(oldItemPosition)).getWidth();
            Intrinsics.checkNotNull(this.newItems);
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
