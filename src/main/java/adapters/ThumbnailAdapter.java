/*
 * Shows FrameItem entries as thumbnails, plus a footer row for entries whose width is
 * Integer.MAX_VALUE. Each thumbnail row sets a status icon as the ThumbnailBgImageView's image and
 * loads a picture into that view's Glide target with one request configuration built in the
 * constructor; recycling clears the target. Taps report the current adapter position to
 * PositionListener. updateSelection highlights the entry whose width matches the selected one,
 * diffs with ThumbnailDiffCallback, replaces the contents of the shared list in place and
 * dispatches the changes.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.media.zatashima.studio.view.ThumbnailBgImageView;

import java.util.Iterator;
import java.util.List;

import app.filters.AppUtils;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.Layouts;
import app.ui.TouchHighlightListener;

import gallery.model.FrameItem;

public class ThumbnailAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference; updateSelection clears and refills this same list, so the caller's list
     * changes with it.
     */
    private final List items;
    private final PositionListener listener;
    private final Fragment fragment;
    private final LayoutInflater inflater;
    /**
     * Built once: RGB_565 bitmaps, center-cropped, the transformed result cached on disk, no
     * animation, sized 128 by 128, normal priority.
     */
    private final RequestBuilder glideRequest;

    public ThumbnailAdapter(Fragment frag, List items, PositionListener listener) {
        this.fragment = frag;
        this.listener = listener;
        this.items = items;
        this.inflater = LayoutInflater.from(frag.getContext());
        this.glideRequest = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(frag).asBitmap().format(DecodeFormat.PREFER_RGB_565)).centerCrop())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).dontAnimate()).override(128)).priority(Priority.NORMAL);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        if (holder instanceof ThumbnailViewHolder) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
            // Only the first payload is checked. When it is "UPDATE_SELECTED_PAYLOAD", only
            // bindThumbnail runs and no image request is made. Any other payload, or none, goes to
            // super.onBindViewHolder.
            if (!list.isEmpty() && "UPDATE_SELECTED_PAYLOAD".equals(list.get(0))) {
                bindThumbnail(viewHolder, position);
                return;
            }
        }
        // With no matching payload, the base class calls the two-argument onBindViewHolder below,
        // which does the full bind.
        super.onBindViewHolder(holder, position, list);
    }

    public interface PositionListener {
        void onPositionClick(int i);
    }

    /**
     * View type 0 is a thumbnail row; onCreateViewHolder relies on 0 and 1.
     */
    @Override
    public int getItemViewType(int position) {
        // Items with width Integer.MAX_VALUE use the footer view type
        return ((FrameItem) this.items.get(position)).getWidth() == Integer.MAX_VALUE ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        // View type 1 gets the footer layout and a FooterViewHolder; any other type gets the
        // thumbnail layout.
        View view = this.inflater.inflate(viewType == 1 ? Layouts.layoutFooter : Layouts.layoutThumbnailItem, viewGroup, false);
        final RecyclerView.ViewHolder holder = viewType == 1 ? new FooterViewHolder(view) : new ThumbnailViewHolder(view);
        // Footers get the click listener too, so tapping one also reports its position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                ThumbnailAdapter.this.onItemClicked(holder, view2);
            }
        });
        // Only thumbnail rows get the touch highlight.
        if (viewType == 0) {
            holder.itemView.setOnTouchListener(new TouchHighlightListener(viewGroup.getContext(), true));
        }
        return holder;
    }

    private void onItemClicked(RecyclerView.ViewHolder holder, View view) {
        // The position is read at click time and checked with AppUtils.isValidIndex, since it can
        // be RecyclerView.NO_POSITION (-1) during pending updates.
        int k = holder.getBindingAdapterPosition();
        PositionListener positionListener = this.listener;
        if (positionListener != null && AppUtils.isValidIndex(k, this.items)) {
            this.listener.onPositionClick(k);
        }
    }

    /**
     * A visible frame shows iconVisible whatever its highlight; otherwise a highlighted frame
     * shows iconActive and any other gets resource 0, which leaves the view without that image.
     */
    private void bindThumbnail(ThumbnailViewHolder viewHolder, int position) {
        if (!AppUtils.isOutOfRange(position, this.items)) {
            FrameItem frameItem = (FrameItem) this.items.get(position);
            if (frameItem.isVisible()) {
                ThumbnailViewHolder.getThumbnailView(viewHolder).setImageResource(Drawables.iconVisible);
            } else {
                int resource = 0;
                if (frameItem.isHighlighted()) {
                    resource = Drawables.iconActive;
                }
                ThumbnailViewHolder.getThumbnailView(viewHolder).setImageResource(resource);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (this.fragment != null && (holder instanceof ThumbnailViewHolder)) {
            try {
                // Clearing the view's Glide target cancels any pending load so it cannot land in a
                // holder now showing another frame.
                Glide.with(this.fragment).clear(ThumbnailViewHolder.getThumbnailView((ThumbnailViewHolder) holder).getGlideTarget());
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    /**
     * With selectedItem given, each entry in newList is highlighted only when its width equals the
     * selected width. Example: selected width 720 and new widths 480, 720, 1080 give false, true,
     * false. The diff runs before items is cleared because ThumbnailDiffCallback reads this list
     * by reference.
     */
    public void updateSelection(FrameItem selectedItem, List newList) {
        if (selectedItem != null) {
            Iterator it = newList.iterator();
            while (it.hasNext()) {
                FrameItem frameItem = (FrameItem) it.next();
                boolean z = true;
                if (frameItem.getWidth() != selectedItem.getWidth()) {
                    z = false;
                }
                frameItem.setHighlighted(z);
            }
        }
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ThumbnailDiffCallback(this.items, newList));
        this.items.clear();
        this.items.addAll(newList);
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ThumbnailViewHolder) {
            ThumbnailViewHolder thumbViewHolder = (ThumbnailViewHolder) holder;
            FrameItem frameItem = (FrameItem) this.items.get(position);
            bindThumbnail(thumbViewHolder, position);
            // Only a nonzero index goes to Glide's load(Integer), which treats it as a resource
            // id.
            if (frameItem.getIndex() != 0) {
                this.glideRequest.load(frameItem.getIndex()).into(ThumbnailViewHolder.getThumbnailView(thumbViewHolder).getGlideTarget());
            }
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    private static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private final ThumbnailBgImageView thumbnailView;

        public ThumbnailViewHolder(View view) {
            super(view);
            this.thumbnailView = (ThumbnailBgImageView) view.findViewById(IdResources.idThumbnail);
        }

        static ThumbnailBgImageView getThumbnailView(ThumbnailViewHolder thumbnailViewHolder) {
            return thumbnailViewHolder.thumbnailView;
        }
    }
}
