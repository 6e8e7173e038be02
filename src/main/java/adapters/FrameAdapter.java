/*
 * Shows a caller-owned list of FrameItem objects as RecyclerView cells, each with a Glide preview
 * keyed by the frame's index, a badge and a check icon. The list is stored as passed in, so
 * selection flags live on the caller's FrameItem objects. A click or long press toggles the item's
 * selection and calls notifyItemChanged with "UPDATE_CHECK_PAYLOAD". RecyclerView then calls the
 * three-argument onBindViewHolder, and bindFramePayloads redraws only the check icon without
 * reloading the preview. Recycled holders go through releaseHolder, which clears the holder's
 * pending Glide load.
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

import gallery.model.FrameItem;

import java.util.List;

public final class FrameAdapter extends RecyclerView.Adapter {

    private final Fragment fragment;
    private final LayoutInflater inflater;
    private final List<FrameItem> frames;
    /**
     * Shared by every bind and holds the decode and caching options built in the constructor.
     */
    private final RequestBuilder requestBuilder;

    public FrameAdapter(Fragment fragment, List<FrameItem> frames) {
        super();

        this.fragment = fragment;
        this.frames = frames;

        LayoutInflater layoutInflater = LayoutInflater.from(fragment.getContext());
        this.inflater = layoutInflater;

        // Request options are set once here, and each bind only adds the model through load().
        RequestBuilder base = (RequestBuilder) Glide.with(fragment)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565);

        // Previews are center-cropped to a 128-pixel override size, cached on disk after
        // transformation and shown without a fade-in, which keeps fast scrolling of small previews
        // cheap. PREFER_RGB_565 above asks for a 16-bit decode where the image allows it.
        RequestBuilder configured = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) base
                .centerCrop())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .dontAnimate())
                .override(128))
                .priority(Priority.NORMAL);
        this.requestBuilder = configured;
    }

    /**
     * Inner holder that finds the check icon, preview and badge views once per inflated cell, so
     * binds do not repeat findViewById.
     */
    public final class FrameViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView checkIcon;
        private final ImageView previewImage;
        private final View badgeView;

        public FrameViewHolder(View view) {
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

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Every recycle goes through releaseHolder so the preview's Glide request is cleared
        // before the holder is reused.
        releaseHolder((FrameViewHolder) viewHolder);
    }

    public void bindFrame(FrameViewHolder holder, int position) {
        FrameItem frame = frames.get(position);

        // GONE rather than INVISIBLE, so a hidden badge takes no space in the cell.
        holder.getBadge().setVisibility(frame.isVisible() ? View.VISIBLE : View.GONE);

        updateCheckIcon(holder, frame);

        requestBuilder.load(frame.getIndex()).into(holder.getPreview());
    }

    private void updateCheckIcon(FrameViewHolder holder, FrameItem frame) {
        holder.getCheckIcon()
                .setImageResource(frame.isSelected() ? Drawables.checkedIcon : Drawables.uncheckedIcon);
    }

    /**
     * Only the first payload is checked. An empty list, as sent for a full refresh, or any other
     * payload falls to super, which in RecyclerView.Adapter calls the two-argument
     * onBindViewHolder and so bindFrame.
     */
    public void bindFramePayloads(FrameViewHolder holder, int position, List<Object> payloads) {
        if (!payloads.isEmpty() && "UPDATE_CHECK_PAYLOAD".equals(payloads.get(0))) {
            updateCheckIcon(holder, frames.get(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View inflate = this.inflater.inflate(Layouts.itemFrame, parent, false);
        final FrameViewHolder frameViewHolder = new FrameViewHolder(inflate);

        final FrameAdapter adapter = this;

        // Click and long click both toggle selection through onHolderTapped.
        frameViewHolder.itemView.setOnClickListener(
                (view) -> FrameAdapter.onHolderClick(adapter, frameViewHolder, view)
        );

        frameViewHolder.itemView.setOnLongClickListener(
                (view) -> FrameAdapter.onHolderLongClick(adapter, frameViewHolder, view)
        );

        View itemView = frameViewHolder.itemView;

        itemView.setOnTouchListener(
                new TouchHighlightListener(
                        (Context) fragment.getContext(),
                        true
                )
        );
        return frameViewHolder;
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * The position is read at tap time with getBindingAdapterPosition, since the holder may have
     * moved since it was bound, and a position failing isValidIndex is ignored.
     */
    private void onHolderTapped(FrameViewHolder holder) {
        if (holder == null) {
            return;
        }
        try {
            final int position = holder.getBindingAdapterPosition();
            if (AppUtils.isValidIndex(position, frames)) {
                FrameItem item = frames.get(position);
                item.toggleSelected();
                // The payload makes the rebind redraw only the check icon; without it the preview
                // would be loaded again too.
                notifyItemChanged(position, "UPDATE_CHECK_PAYLOAD");
            }
        } catch (Exception e) {
            // Exceptions from toggling or notifying are logged, not rethrown, so a failed tap does
            // not escape the click handler.
            AppUtils.logException(e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindFrame((FrameViewHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        bindFramePayloads((FrameViewHolder) viewHolder, position, list);
    }

    /**
     * Runs super first, then clears the preview's Glide request so an earlier load cannot land in
     * the reused view. A failure while clearing is only logged.
     */
    public void releaseHolder(FrameViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            Glide.with(fragment).clear(holder.getPreview());
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private static final void onHolderClick(final FrameAdapter adapter, final FrameViewHolder frameViewHolder, final View it) {
        adapter.onHolderTapped(frameViewHolder);
    }

    /**
     * Returning true marks the long press as handled, so Android does not also deliver a click for
     * the same press.
     */
    private static final boolean onHolderLongClick(final FrameAdapter adapter, final FrameViewHolder frameViewHolder, final View it) {
        adapter.onHolderTapped(frameViewHolder);
        return true;
    }
}
