/*
 * Gives DiffUtil the identity and content tests for two TextInfo lists. Each test reads the
 * entries at the two positions and compares strings with Intrinsics.areEqual, which treats two
 * nulls as equal. A null list makes Intrinsics.checkNotNull throw, and that or any other
 * exception, such as an index or cast failure, is caught and answered with false.
 */
package adapters;

import com.media.zatashima.studio.model.TextInfo;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Compares two TextInfo lists: the same item has the same getHandler value, the same contents
 * the same hashValue string.
 */
public final class TextInfoDiffCallback extends DiffUtil.Callback {
    private final List oldItems;
    private final List newItems;

    public TextInfoDiffCallback(List oldList, List newList) {
        this.oldItems = oldList;
        this.newItems = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            Intrinsics.checkNotNull(this.oldItems);
            // Equal hashValue strings mean the row needs no rebind; a difference makes DiffUtil
            // report a change at that position.
            String oldId = ((TextInfo) this.oldItems.get(oldItemPosition)).hashValue();
            Intrinsics.checkNotNull(this.newItems);
            TextInfo newItem = (TextInfo) this.newItems.get(newItemPosition);
            return Intrinsics.areEqual(oldId, newItem.hashValue());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            Intrinsics.checkNotNull(this.oldItems);
            // Entries with equal getHandler strings are paired even when their positions differ,
            // so a reorder is reported as a move.
            String oldId = ((TextInfo) this.oldItems.get(oldItemPosition)).getHandler();
            Intrinsics.checkNotNull(this.newItems);
            TextInfo newItem = (TextInfo) this.newItems.get(newItemPosition);
            return Intrinsics.areEqual(oldId, newItem.getHandler());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getNewListSize() {
        // A null list reports size 0.
        List list = this.newItems;
        // getNewListSize counts the new list and getOldListSize the old one.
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
