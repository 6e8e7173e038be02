/*
 * Lists effects as toggle rows bound from OptionItem. Each row has a title, a check mark
 * reflecting the item's expanded flag, and a thumbnail loaded through one Glide request chain
 * built in the constructor. Tapping or long-pressing a row flips that flag in the shared list and
 * notifies the row with UPDATE_CHECK_PAYLOAD. The three-argument bind turns that into a redraw of
 * only the check mark and title alpha. Glide requests are cleared when a row is recycled, so a
 * reused thumbnail view does not receive an earlier row's bitmap.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.BaseRequestOptions;
import com.media.zatashima.studio.view.ThumbnailBgImageView;

import gallery.model.OptionItem;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collection;
import java.util.List;

import app.ui.TouchHighlightListener;

import kotlin.jvm.internal.Intrinsics;

import app.filters.AppUtils;
import app.filters.FilterFactory;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.Layouts;

public final class FragmentEffectAdapter extends RecyclerView.Adapter {
  private final Fragment fragment;
  /**
   * Read and mutated in place by handleClick with no copy kept, so the caller sees toggled flags
   * directly.
   */
  private final List effects;
  private final LayoutInflater inflater;
  private final RequestBuilder requestBuilder;

  public FragmentEffectAdapter(Fragment fragment, List effects) {
    super();
    Intrinsics.checkNotNullParameter(fragment, "fragment");
    Intrinsics.checkNotNullParameter(effects, "effects");
    this.fragment = fragment;
    this.effects = effects;
    LayoutInflater from = LayoutInflater.from(fragment.getContext());
    Intrinsics.checkNotNullExpressionValue(from, "from(...)");
    this.inflater = from;
    // Same settings as EffectListAdapter uses: RGB_565 bitmaps, center crop, the
    // FilterFactory.executor transform, disk caching of the transformed resource, no animation, a
    // 128 by 128 target and normal priority.
    BaseRequestOptions priority =
        ((RequestBuilder)
                ((RequestBuilder)
                        ((RequestBuilder)
                                ((RequestBuilder)
                                        ((RequestBuilder)
                                                ((RequestBuilder) Glide.with(fragment).asBitmap().format(DecodeFormat.PREFER_RGB_565))
                                                    .centerCrop())
                                            .transform(FilterFactory.executor))
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .dontAnimate())
                    .override(128))
            .priority(Priority.NORMAL);
    Intrinsics.checkNotNullExpressionValue(priority, "priority(...)");
    // Built once and reused; each bind only supplies a new model through load.
    this.requestBuilder = (RequestBuilder) priority;
  }

  @Override
  public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View inflate = inflater.inflate(Layouts.itemEffectToggle, parent, false);
    Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
    final EffectViewHolder viewHolder = new EffectViewHolder(inflate);
    viewHolder.itemView.setOnClickListener(
        new View.OnClickListener() {
          public final void onClick(View view) {
            onItemClick(FragmentEffectAdapter.this, viewHolder, view);
          }
        });
    // A long press does the same toggle as a tap and returns true, so the tap does not also fire
    // after it.
    viewHolder.itemView.setOnLongClickListener(
        new View.OnLongClickListener() {
          public final boolean onLongClick(View view) {
            return onItemLongClick(FragmentEffectAdapter.this, viewHolder, view);
          }
        });
    viewHolder.itemView.setOnTouchListener(new TouchHighlightListener(fragment.getContext(), true));
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    EffectViewHolder viewHolder = (EffectViewHolder) holder;
    Intrinsics.checkNotNullParameter(viewHolder, "holder");
    OptionItem optionItem = (OptionItem) effects.get(position);
    viewHolder.getTitleView().setText(optionItem.getName());
    // Sets the unlocked marker, or resource id 0 for locked items, on the thumbnail view before
    // its Glide load is started.
    viewHolder.getThumbnailView().setImageResource(optionItem.isUnlocked() ? Drawables.icUnlocked : 0);
    // Shares updateState with the payload path, so both bind routes draw the check mark and alpha
    // the same way.
    updateState(viewHolder, optionItem);
    // The item's sort index is the model, so it is also what Glide caches each thumbnail by.
    requestBuilder
        .load(optionItem.getSortIndex())
        .into(viewHolder.getThumbnailView().getGlideTarget());
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    EffectViewHolder viewHolder = (EffectViewHolder) holder;
    Intrinsics.checkNotNullParameter(viewHolder, "holder");
    Intrinsics.checkNotNullParameter(payloads, "payloads");
    // Only the first payload is inspected. Any other first payload, or an empty list, takes the
    // full bind through the base class, which reloads the thumbnail too.
    if (!((Collection) payloads).isEmpty()
        && Intrinsics.areEqual("UPDATE_CHECK_PAYLOAD", ((List) payloads).get(0))) {
      updateState(viewHolder, (OptionItem) effects.get(position));
    } else {
      super.onBindViewHolder(viewHolder, position, payloads);
    }
  }

  @Override
  public int getItemCount() {
    return effects.size();
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    // Every holder here is an EffectViewHolder, as onCreateViewHolder creates no other kind.
    EffectViewHolder viewHolder = (EffectViewHolder) holder;
    Intrinsics.checkNotNullParameter(viewHolder, "holder");
    super.onViewRecycled(holder);
    // Glide.with(fragment) can throw once the fragment is detached or destroyed. The failure is
    // logged instead of being thrown from onViewRecycled().
    try {
      Glide.with(fragment).clear(viewHolder.getThumbnailView().getGlideTarget());
    } catch (Exception e) {
      AppUtils.logException(e);
    }
  }

  private final void updateState(EffectViewHolder holder, OptionItem item) {
    // Expanded items show opaque titles with icChecked; collapsed ones are half transparent with
    // icUnchecked.
    holder.getTitleView().setAlpha(item.isExpanded() ? 1.0F : 0.5F);
    holder
        .getIconView()
        .setImageResource(item.isExpanded() ? Drawables.icChecked : Drawables.icUnchecked);
  }

  /**
   * Looks up its three child views once. A missing id, or a view of another type, makes
   * construction throw.
   */
  public final class EffectViewHolder extends RecyclerView.ViewHolder {
    private final View rootView;
    private final ImageView iconView;
    private final TextView titleView;
    private final ThumbnailBgImageView thumbnailView;

    public EffectViewHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "view");
      this.rootView = view;
      View findViewById = view.findViewById(IdResources.checkIcon);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.iconView = (ImageView) findViewById;
      View findViewById2 = view.findViewById(IdResources.titleText);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
      this.titleView = (TextView) findViewById2;
      View findViewById3 = view.findViewById(IdResources.thumbnail);
      Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
      this.thumbnailView = (ThumbnailBgImageView) findViewById3;
    }

    public final ImageView getIconView() {
      return this.iconView;
    }

    public final TextView getTitleView() {
      return this.titleView;
    }

    public final ThumbnailBgImageView getThumbnailView() {
      return this.thumbnailView;
    }
  }

  /**
   * The position is read at click time and checked before indexing. Only positions isValidIndex
   * accepts are toggled, and any exception is logged.
   */
  private final void handleClick(EffectViewHolder viewHolder) {
    if (viewHolder == null) return;
    try {
      int position = viewHolder.getBindingAdapterPosition();
      if (AppUtils.isValidIndex(position, effects)) {
        ((OptionItem) effects.get(position)).toggleExpanded();
        // Passing the payload limits the update to updateState, leaving the title and thumbnail
        // load untouched.
        notifyItemChanged(position, "UPDATE_CHECK_PAYLOAD");
      }
    } catch (Exception e) {
      AppUtils.logException(e);
    }
  }

  /**
   * Static bridges from the listeners to handleClick; each rejects a null adapter or holder first.
   */
  private static final void onItemClick(
      FragmentEffectAdapter fragmentEffectAdapter, EffectViewHolder effectViewHolder, View view) {
    Intrinsics.checkNotNullParameter(fragmentEffectAdapter, "this$0");
    Intrinsics.checkNotNullParameter(effectViewHolder, "$viewHolder");
    fragmentEffectAdapter.handleClick(effectViewHolder);
  }

  private static final boolean onItemLongClick(
      FragmentEffectAdapter fragmentEffectAdapter, EffectViewHolder effectViewHolder, View view) {
    Intrinsics.checkNotNullParameter(fragmentEffectAdapter, "this$0");
    Intrinsics.checkNotNullParameter(effectViewHolder, "$viewHolder");
    fragmentEffectAdapter.handleClick(effectViewHolder);
    // True tells the view the long click was handled.
    return true;
  }
}
