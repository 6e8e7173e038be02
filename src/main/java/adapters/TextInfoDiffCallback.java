package adapters;

import com.media.zatashima.studio.model.TextInfo;

import java.util.List;

import m9.k_2;

/**
 * Compares two TextInfo lists. a passes both hashValue strings to k_2.a, and b passes both
 * getHandler values.
 */
public final class TextInfoDiffCallback extends androidx.recyclerview.widget.f_2.b_2 {
    private final List oldItems;
    private final List newItems;

    public TextInfoDiffCallback(List oldList, List newList) {
        this.oldItems = oldList;
        this.newItems = newList;
    }

    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        // Any exception, such as an out-of-range position or an element that is not a TextInfo,
        // gives false instead of propagating.
        try {
            k_2.b(this.oldItems);
            String oldId = ((TextInfo) this.oldItems.get(oldItemPosition)).hashValue();
            k_2.b(this.newItems);
            TextInfo newItem = (TextInfo) this.newItems.get(newItemPosition);
            return k_2.a(oldId, newItem.hashValue());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        try {
            k_2.b(this.oldItems);
            String oldId = ((TextInfo) this.oldItems.get(oldItemPosition)).getHandler();
            k_2.b(this.newItems);
            TextInfo newItem = (TextInfo) this.newItems.get(newItemPosition);
            return k_2.a(oldId, newItem.getHandler());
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
