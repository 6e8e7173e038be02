/*
 * Tells RecyclerView's DiffUtil how two lists of VideoItem differ. Two entries count as the same
 * item when their duration, title and date added all match. Their contents count as unchanged when
 * the hidden flag agrees, so toggling hidden gives a change rather than a remove plus an insert.
 * Any exception while comparing, such as a failed cast or a null old list, makes the answer false.
 */
package adapters;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import gallery.model.VideoItem;

public final class ItemDiffCallback extends DiffUtil.Callback {
    private final List oldItems;
    private final List newItems;

    public ItemDiffCallback(List oldItems, List newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            List list = this.oldItems;
            Intrinsics.checkNotNull(list);
            // Only the hidden flag is compared, so items that differ in any other field still
            // count as having the same contents.
            if (((VideoItem) list.get(oldItemPosition)).isHidden() != ((VideoItem) this.newItems.get(newItemPosition)).isHidden()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            List list = this.oldItems;
            Intrinsics.checkNotNull(list);
            VideoItem oldItem = (VideoItem) list.get(oldItemPosition);
            VideoItem newItem = (VideoItem) this.newItems.get(newItemPosition);
            // The title goes through Intrinsics.areEqual, so two null titles match; the duration
            // and the date added must also be equal.
            if (oldItem.getDuration() == newItem.getDuration()) {
                if (Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle())) {
                    return oldItem.getDateAdded() == newItem.getDateAdded();
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null list counts as empty; getOldListSize applies the same rule to oldItems.
     */
    @Override
    public int getNewListSize() {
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
