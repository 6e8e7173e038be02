/*
 * Shows effects bound from OptionItem in two row kinds: the MANAGE_EFFECT item gets a plain
 * placeholder row and every other item gets a titled thumbnail row. Thumbnails load through one
 * Glide request chain built in the constructor. Their badge is drawn by bindThumbnail, which both
 * the full bind and the UPDATE_SELECTED_PAYLOAD partial bind reuse. submitEffects replaces the
 * backing list in place and lets DiffUtil, through EffectDiffCallback, dispatch granular updates.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.media.zatashima.studio.view.ThumbnailBgImageView;

import gallery.model.OptionItem;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import app.ui.TouchHighlightListener;

import app.filters.AppUtils;
import app.filters.FilterFactory;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.Layouts;

import app.filter.FilterType;

public class EffectListAdapter extends RecyclerView.Adapter {
  /**
   * Mutated by submitEffects through clear and addAll, so the caller's list must be modifiable and
   * is shared with this adapter.
   */
  private final List effects;
  private final OnItemClickListener listener;
  private final Fragment fragment;
  private final LayoutInflater inflater;
  private final RequestBuilder requestBuilder;

  public EffectListAdapter(
      Fragment fragment, List effects, OnItemClickListener listener) {
    this.effects = effects;
    this.fragment = fragment;
    this.listener = listener;
    this.inflater = LayoutInflater.from(fragment.getContext());
    // Built once and reused for every bind: RGB_565 bitmaps, center-cropped, passed through
    // FilterFactory.executor, cached on disk after transformation, shown without animation, sized
    // to 128 by 128 pixels and loaded at normal priority.
    this.requestBuilder =
        (RequestBuilder)
            ((RequestBuilder)
                    ((RequestBuilder)
                            ((RequestBuilder)
                                    ((RequestBuilder)
                                            ((RequestBuilder) Glide.with(fragment).asBitmap().format(DecodeFormat.PREFER_RGB_565))
                                                .centerCrop())
                                        .transform(FilterFactory.executor))
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .dontAnimate())
                .override(128)
                .priority(Priority.NORMAL);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View itemView = inflater.inflate(viewType == 0 ? Layouts.itemEffect : Layouts.itemManageEffect, parent, false);
    final RecyclerView.ViewHolder viewHolder;
    if (viewType == 0) {
      viewHolder = new ThumbnailViewHolder(itemView);
    } else {
      viewHolder = new PlaceholderViewHolder(itemView);
    }
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        onItemClick(viewHolder, view);
      }
    });
    // Only thumbnail rows get the touch highlight; the placeholder row still receives clicks.
    if (viewType == 0) {
      viewHolder.itemView.setOnTouchListener(new TouchHighlightListener(parent.getContext(), true));
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ThumbnailViewHolder) {
      ThumbnailViewHolder h = (ThumbnailViewHolder) holder;
      final OptionItem option = (OptionItem) effects.get(position);
      ThumbnailViewHolder.getTitleView(h).setText(option.getName());
      bindThumbnail(h, position);
      // The item's sort index, not its name or type, is the model Glide loads and caches by.
      requestBuilder
          .load(option.getSortIndex())
          .into(ThumbnailViewHolder.getThumbnailView(h).getGlideTarget());
    }
  }

  private void bindThumbnail(ThumbnailViewHolder holder, int position) {
    // Guarded here because the payload path calls this directly without indexing the list first.
    if (AppUtils.isOutOfRange(position, effects)) return;
    OptionItem option = (OptionItem) effects.get(position);
    // Unlocked takes precedence: an unlocked item shows icUnlocked even when checked, a locked
    // checked item shows icSelected, and a locked unchecked item gets resource id 0.
    if (option.isUnlocked()) {
      ThumbnailViewHolder.getThumbnailView(holder)
          .setImageResource(Drawables.icUnlocked);
    } else {
      ThumbnailViewHolder.getThumbnailView(holder)
          .setImageResource(option.isChecked() ? Drawables.icSelected : 0);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    if (holder instanceof ThumbnailViewHolder) {
      ThumbnailViewHolder h = (ThumbnailViewHolder) holder;
      // Only the first payload is examined. An UPDATE_SELECTED_PAYLOAD there redraws the badge
      // alone and leaves the title and the Glide load untouched.
      if (!payloads.isEmpty() && "UPDATE_SELECTED_PAYLOAD".equals(payloads.get(0))) {
        bindThumbnail(h, position);
        return;
      }
    }

    // Other payloads, or none, fall through to the base class, which performs the full
    // two-argument bind.
    super.onBindViewHolder(holder, position, payloads);
  }

  @Override
  public int getItemCount() {
    return effects.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Type 1 marks the MANAGE_EFFECT entry, and every other filter type is 0.
    return ((OptionItem) effects.get(position)).getType() == FilterType.MANAGE_EFFECT ? 1 : 0;
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    // Placeholder rows have no Glide target, so only thumbnail rows are cleared. Clearing cancels
    // a pending load and releases the bitmap before the view is reused.
    if (fragment != null && holder instanceof ThumbnailViewHolder) {
      ThumbnailViewHolder h = (ThumbnailViewHolder) holder;
      try {
        Glide.with(fragment)
            .clear(ThumbnailViewHolder.getThumbnailView(h).getGlideTarget());
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    }
  }

  public void submitEffects(FilterType selectedType, List newList) {
    // A null selectedType leaves each item's checked flag as it is; otherwise exactly the items of
    // that type become checked.
    if (selectedType != null) {
      for (OptionItem newItem : (List<OptionItem>) newList) {
        newItem.setChecked(newItem.getType() == selectedType);
      }
    }
    // The diff must be computed while effects still holds the old items, because the callback
    // reads this same list object as its old list.
    DiffUtil.DiffResult result = DiffUtil.calculateDiff(new EffectDiffCallback(effects, newList));
    effects.clear();
    effects.addAll(newList);
    result.dispatchUpdatesTo(this);
  }

  private static class PlaceholderViewHolder
      extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View itemView) {
      super(itemView);
    }
  }

  private static class ThumbnailViewHolder
      extends RecyclerView.ViewHolder {
    private final ThumbnailBgImageView thumbnailView;
    private final TextView titleView;

    public ThumbnailViewHolder(View itemView) {
      super(itemView);
      thumbnailView = itemView.findViewById(IdResources.effectThumbnail);
      titleView = itemView.findViewById(IdResources.titleText);
    }

    static ThumbnailBgImageView getThumbnailView(ThumbnailViewHolder holder) {
      return holder.thumbnailView;
    }

    static TextView getTitleView(ThumbnailViewHolder holder) {
      return holder.titleView;
    }
  }

  /**
   * The listener gets the position, not the item, and only for an index isValidIndex accepts. With
   * no listener, clicks do nothing.
   */
  private void onItemClick(RecyclerView.ViewHolder holder, View view) {
    // Read at click time rather than captured at creation, since a recycled holder may sit at a
    // different position.
    int position = holder.getBindingAdapterPosition();
    if (listener != null && AppUtils.isValidIndex(position, effects)) {
      listener.onItemClick(position);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(int i);
  }
}
