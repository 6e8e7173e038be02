/*
 * Shows a caller-owned list of SectionItem objects as RecyclerView cells with a Glide preview
 * loaded from the item's group id. Each cell also has a badge driven by isVisible and a check icon
 * driven by isExpanded. A click or long press calls toggleExpanded on the item and notifies its
 * position with "UPDATE_CHECK_PAYLOAD". That comes back through the three-argument
 * onBindViewHolder to bindShapePayloads, which swaps only the check icon. Recycled holders have
 * their Glide request cleared in releaseHolder.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.filters.AppUtils;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.Layouts;
import app.ui.TouchHighlightListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import gallery.model.SectionItem;

import java.util.List;

public final class ShapeAdapter extends RecyclerView.Adapter {

    /**
     * Inner holder that resolves the check, preview and badge views once, when the cell is
     * created.
     */
    public final class ShapeViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView checkIcon;
        private final ImageView previewImage;
        private final View badgeView;

        public ShapeViewHolder(View view) {
            super(view);
            this.itemView = view;
            View checkView = view.findViewById(IdResources.check);
            this.checkIcon = (ImageView) checkView;
            View previewView = view.findViewById(IdResources.preview);
            this.previewImage = (ImageView) previewView;
            View badge = view.findViewById(IdResources.badge);
            this.badgeView = badge;
        }

        public final ImageView getCheckIcon() {
            return checkIcon;
        }

        public final View getBadge() {
            return badgeView;
        }

        public final ImageView getPreview() {
            return previewImage;
        }
    }

    private final Fragment fragment;
    private final LayoutInflater inflater;
    private final List<SectionItem> shapes;
    /**
     * Built once in the constructor and reused for every bindShape call.
     */
    private final RequestBuilder requestBuilder;

    public ShapeAdapter(Fragment fragment, List<SectionItem> shapes) {
        super();

        this.fragment = fragment;
        this.shapes = shapes;

        LayoutInflater layoutInflater = LayoutInflater.from(fragment.getContext());
        this.inflater = layoutInflater;

        RequestBuilder base = (RequestBuilder) Glide.with(fragment)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565);

        // Previews are center-cropped at a 128-pixel override size, disk-cached after
        // transformation and shown without animation.
        RequestBuilder configured = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) base
                .centerCrop())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .dontAnimate())
                .override(128))
                .priority(Priority.NORMAL);
        this.requestBuilder = configured;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Every recycle goes through releaseHolder so the holder's image request is cleared.
        releaseHolder((ShapeViewHolder) viewHolder);
    }

    public void bindShape(ShapeViewHolder holder, int position) {
        SectionItem shape = shapes.get(position);

        // GONE removes the hidden badge from the layout entirely.
        holder.getBadge().setVisibility(shape.isVisible() ? View.VISIBLE : View.GONE);

        updateCheckIcon(holder, shape);

        requestBuilder.load(shape.getGroupId()).into(holder.getPreview());
    }

    /**
     * The check icon shows isExpanded, not a selection flag, and a tap flips it through
     * toggleExpanded.
     */
    private void updateCheckIcon(ShapeViewHolder holder, SectionItem shape) {
        holder.getCheckIcon()
                .setImageResource(shape.isExpanded() ? Drawables.checkedIcon : Drawables.uncheckedIcon);
    }

    /**
     * Only the first payload is checked. An empty list or any other payload goes to super, which
     * calls the two-argument onBindViewHolder and so bindShape, reloading the preview.
     */
    public void bindShapePayloads(ShapeViewHolder holder, int position, List<Object> payloads) {
        if (!payloads.isEmpty() && "UPDATE_CHECK_PAYLOAD".equals(payloads.get(0))) {
            updateCheckIcon(holder, shapes.get(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View inflate = this.inflater.inflate(Layouts.itemShape, parent, false);
        final ShapeViewHolder shapeViewHolder = new ShapeViewHolder(inflate);

        final ShapeAdapter adapter = this;

        // Click and long click share onHolderTapped.
        shapeViewHolder.itemView.setOnClickListener(
                (view) -> ShapeAdapter.onHolderClick(adapter, shapeViewHolder, view)
        );

        shapeViewHolder.itemView.setOnLongClickListener(
                (view) -> ShapeAdapter.onHolderLongClick(adapter, shapeViewHolder, view)
        );

        View itemView = shapeViewHolder.itemView;

        itemView.setOnTouchListener(
                new TouchHighlightListener(
                        (Context) fragment.getContext(),
                        true
                )
        );
        return shapeViewHolder;
    }

    @Override
    public int getItemCount() {
        return shapes.size();
    }

    /**
     * The position is taken at tap time, and a position that fails isValidIndex is skipped.
     */
    private void onHolderTapped(ShapeViewHolder holder) {
        if (holder == null) {
            return;
        }
        try {
            final int position = holder.getBindingAdapterPosition();
            if (AppUtils.isValidIndex(position, shapes)) {
                SectionItem item = shapes.get(position);
                item.toggleExpanded();
                // The check payload keeps the preview from being loaded again.
                notifyItemChanged(position, "UPDATE_CHECK_PAYLOAD");
            }
        } catch (Exception e) {
            // Logged, not rethrown, so the click handler never throws.
            AppUtils.logException(e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindShape((ShapeViewHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        bindShapePayloads((ShapeViewHolder) viewHolder, position, list);
    }

    /**
     * Runs super first, then clears the preview's Glide request; an error while clearing is only
     * logged.
     */
    public void releaseHolder(ShapeViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            Glide.with(fragment).clear(holder.getPreview());
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private static final void onHolderClick(final ShapeAdapter adapter, final ShapeViewHolder shapeViewHolder, final View it) {
        adapter.onHolderTapped(shapeViewHolder);
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    private static final boolean onHolderLongClick(final ShapeAdapter adapter, final ShapeViewHolder shapeViewHolder, final View it) {
        adapter.onHolderTapped(shapeViewHolder);
        return true;
    }
}
