/*
 * Lists FeatureItem rows, each showing its feature type's title and icon plus a check mark for its
 * visibility. A tap or long press on a row flips that item's visible flag in the shared list and
 * notifies the row with UPDATE_CHECK_PAYLOAD. The partial bind then redraws only the check mark
 * and title fade instead of the whole row. The list passed in is read and mutated directly, with
 * no copy kept.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import gallery.model.FeatureItem;

import java.util.Collection;
import java.util.List;

import app.ui.TouchHighlightListener;

import kotlin.jvm.internal.Intrinsics;

import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.Layouts;

import app.filters.AppUtils;

public final class FeatureListAdapter extends RecyclerView.Adapter {
  private final FragmentActivity context;
  private final List features;
  private final LayoutInflater inflater;

  public FeatureListAdapter(FragmentActivity context, List features) {
    super();
    // The Kotlin intrinsic checks throw at once on a null argument, before any field is set.
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(features, "features");
    this.context = context;
    this.features = features;
    LayoutInflater from = LayoutInflater.from(context);
    Intrinsics.checkNotNullExpressionValue(from, "from(...)");
    this.inflater = from;
  }

  @Override
  public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View inflate = inflater.inflate(Layouts.itemFeatureToggle, parent, false);
    Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
    final FeatureViewHolder viewHolder = new FeatureViewHolder(inflate);
    viewHolder.itemView.setOnClickListener(
        new View.OnClickListener() {
          public final void onClick(View view) {
            onItemClick(FeatureListAdapter.this, viewHolder, view);
          }
        });
    // A long press toggles exactly like a tap. Returning true consumes the event, so the tap
    // handler does not also fire.
    viewHolder.itemView.setOnLongClickListener(
        new View.OnLongClickListener() {
          public final boolean onLongClick(View view) {
            return onItemLongClick(FeatureListAdapter.this, viewHolder, view);
          }
        });
    viewHolder.itemView.setOnTouchListener(new TouchHighlightListener(context, true));
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Every row is a FeatureViewHolder, since onCreateViewHolder creates no other kind.
    FeatureViewHolder viewHolder = (FeatureViewHolder) holder;
    Intrinsics.checkNotNullParameter(viewHolder, "holder");
    FeatureItem featureItem = (FeatureItem) features.get(position);
    // Title and thumbnail come from the item's type, so they are set only on a full bind.
    viewHolder.getTitleView().setText(featureItem.getType().getTitle());
    updateState(viewHolder, featureItem);
    viewHolder.getThumbnailView().setImageResource(featureItem.getType().getIconRes());
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    FeatureViewHolder viewHolder = (FeatureViewHolder) holder;
    Intrinsics.checkNotNullParameter(viewHolder, "holder");
    Intrinsics.checkNotNullParameter(payloads, "payloads");
    // Only the first payload is checked. If RecyclerView merged several, anything other than
    // UPDATE_CHECK_PAYLOAD in first place causes a full rebind through the base class.
    if (!((Collection) payloads).isEmpty()
        && Intrinsics.areEqual("UPDATE_CHECK_PAYLOAD", ((List) payloads).get(0))) {
      updateState(viewHolder, (FeatureItem) features.get(position));
    } else {
      super.onBindViewHolder(viewHolder, position, payloads);
    }
  }

  @Override
  public int getItemCount() {
    return features.size();
  }

  private final void updateState(FeatureViewHolder holder, FeatureItem item) {
    // Visible items are fully opaque with icChecked; hidden ones are drawn at half alpha with
    // icUnchecked.
    holder.getTitleView().setAlpha(item.isVisible() ? 1.0F : 0.5F);
    holder
        .getIconView()
        .setImageResource(item.isVisible() ? Drawables.icChecked : Drawables.icUnchecked);
  }

  /**
   * Caches the three child views found once at creation, so binds avoid repeated lookups. Each
   * lookup must succeed or construction throws.
   */
  public final class FeatureViewHolder extends RecyclerView.ViewHolder {
    private final View rootView;
    private final ImageView iconView;
    private final TextView titleView;
    private final ImageView thumbnailView;

    public FeatureViewHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "view");
      this.rootView = view;
      View findViewById = view.findViewById(IdResources.checkIcon);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.iconView = (ImageView) findViewById;
      View findViewById2 = view.findViewById(IdResources.featureTitle);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
      this.titleView = (TextView) findViewById2;
      View findViewById3 = view.findViewById(IdResources.thumbnail);
      Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
      this.thumbnailView = (ImageView) findViewById3;
    }

    public final ImageView getIconView() {
      return this.iconView;
    }

    public final TextView getTitleView() {
      return this.titleView;
    }

    public final ImageView getThumbnailView() {
      return this.thumbnailView;
    }
  }

  private final void handleClick(FeatureViewHolder viewHolder) {
    if (viewHolder == null) return;
    try {
      // Read at click time, not at creation, because a recycled holder may stand for another item.
      // Only indexes isValidIndex accepts are toggled.
      int position = viewHolder.getBindingAdapterPosition();
      if (AppUtils.isValidIndex(position, features)) {
        ((FeatureItem) features.get(position)).toggleVisible();
        // The payload keeps the update to updateState, so the icon and title text are not set
        // again.
        notifyItemChanged(position, "UPDATE_CHECK_PAYLOAD");
      }
    } catch (Exception e) {
      // Exceptions from the toggle or the notify are logged rather than thrown back into the click
      // dispatch.
      AppUtils.logException(e);
    }
  }

  /**
   * Static bridge used by the click listener. It rejects null arguments, then delegates to
   * handleClick.
   */
  private static final void onItemClick(
      FeatureListAdapter featureListAdapter, FeatureViewHolder featureViewHolder, View view) {
    Intrinsics.checkNotNullParameter(featureListAdapter, "this$0");
    Intrinsics.checkNotNullParameter(featureViewHolder, "$viewHolder");
    featureListAdapter.handleClick(featureViewHolder);
  }

  private static final boolean onItemLongClick(
      FeatureListAdapter featureListAdapter, FeatureViewHolder featureViewHolder, View view) {
    Intrinsics.checkNotNullParameter(featureListAdapter, "this$0");
    Intrinsics.checkNotNullParameter(featureViewHolder, "$viewHolder");
    featureListAdapter.handleClick(featureViewHolder);
    return true;
  }
}
