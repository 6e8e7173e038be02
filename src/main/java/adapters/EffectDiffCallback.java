/*
 * Compares an old and a new list of OptionItem for DiffUtil. EffectListAdapter.submitEffects
 * builds one from its current list and the incoming list, then dispatches the result.
 */
package adapters;

import androidx.recyclerview.widget.DiffUtil;

import gallery.model.OptionItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.filter.FilterType;

/**
 * Items are identified by FilterType alone. They count as unchanged while their unlocked and
 * checked flags match, the two flags bindThumbnail draws.
 */
public final class EffectDiffCallback extends DiffUtil.Callback {
  private final List oldList;
  private final List newList;

  public EffectDiffCallback(List oldList, List newList) {
    this.oldList = oldList;
    this.newList = newList;
  }

  @Override
  public int getOldListSize() {
    List list = oldList;
    // A null list is reported as empty, so diffing from or to null gives only insertions or
    // removals.
    return list != null ? list.size() : 0;
  }

  @Override
  public int getNewListSize() {
    List list = newList;
    return list != null ? list.size() : 0;
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    try {
      List list = oldList;
      Intrinsics.checkNotNull(list);
      OptionItem oldItem = (OptionItem) list.get(oldItemPosition);
      List list2 = newList;
      Intrinsics.checkNotNull(list2);
      OptionItem newItem = (OptionItem) list2.get(newItemPosition);
      return oldItem.isUnlocked() == newItem.isUnlocked()
          && oldItem.isChecked() == newItem.isChecked();
    } catch (Exception e) {
      // Any failure here, such as a null list, a bad index or an element that is not an
      // OptionItem, reports changed contents, so the row is rebound.
      return false;
    }
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    try {
      List list = oldList;
      Intrinsics.checkNotNull(list);
      FilterType oldItem = ((OptionItem) list.get(oldItemPosition)).getType();
      List list2 = newList;
      Intrinsics.checkNotNull(list2);
      return oldItem == ((OptionItem) list2.get(newItemPosition)).getType();
    } catch (Exception e) {
      // On any failure the two positions count as different items, which DiffUtil handles as a
      // removal plus an insertion.
      return false;
    }
  }
}
