/*
 * Shows SectionItem entries as pictures with a status badge, plus a footer row for entries whose
 * sort key is Integer.MAX_VALUE. Pictures load through one Glide request configuration built in
 * the constructor, and the image view is cleared when its holder is recycled. Taps report the
 * current adapter position to PositionListener. updateSelection marks the entry whose sort key
 * matches the selected one, diffs the old and new lists with ImageDiffCallback, replaces the
 * contents of the shared items list in place and dispatches the changes. A rebind with the
 * selection payload refreshes only the badge.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Iterator;
import java.util.List;

import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.Layouts;
import app.ui.TouchHighlightListener;

import gallery.model.SectionItem;

import app.filters.AppUtils;

public class ImageListAdapter extends RecyclerView.Adapter {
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
     * animation, sized 128 by 128, normal priority. Each bind reuses it with a new load().
     */
    private final RequestBuilder glideRequest;

    public ImageListAdapter(Fragment frag, List items, PositionListener listener) {
        this.fragment = frag;
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(frag.getContext());
        this.glideRequest = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(frag).asBitmap().format(DecodeFormat.PREFER_RGB_565)).centerCrop())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).dontAnimate()).override(128)).priority(Priority.NORMAL);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            // Only the first payload is checked. When it is "UPDATE_SELECTED_PAYLOAD", only the
            // badge is rebound and the image is not requested again. Any other payload, or none,
            // goes to super.onBindViewHolder.
            if (!list.isEmpty() && "UPDATE_SELECTED_PAYLOAD".equals(list.get(0))) {
                bindImage(viewHolder, position);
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

    @Override
    public int getItemViewType(int position) {
        // Items with sort key Integer.MAX_VALUE use the footer view type
        return ((SectionItem) this.items.get(position)).getSortKey() == Integer.MAX_VALUE ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        // View type 1 gets the footer layout and a FooterViewHolder; any other type gets the image
        // layout and an ImageViewHolder.
        View view = this.inflater.inflate(viewType == 1 ? Layouts.layoutFooter : Layouts.layoutImageItem, viewGroup, false);
        final RecyclerView.ViewHolder holder = viewType == 1 ? new FooterViewHolder(view) : new ImageViewHolder(view);
        // The click listener is attached to footers too, so a footer tap also reports its
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                ImageListAdapter.this.onItemClicked(holder, view2);
            }
        });
        // Only image rows get the touch highlight.
        if (viewType == 0) {
            holder.itemView.setOnTouchListener(new TouchHighlightListener(viewGroup.getContext(), true));
        }
        return holder;
    }

    private void onItemClicked(RecyclerView.ViewHolder holder, View view) {
        // The position is read at click time because holders are reused and rows shift; it can be
        // RecyclerView.NO_POSITION (-1) during pending updates, so it goes through
        // AppUtils.isValidIndex first.
        int k = holder.getBindingAdapterPosition();
        PositionListener positionListener = this.listener;
        if (positionListener != null && AppUtils.isValidIndex(k, this.items)) {
            this.listener.onPositionClick(k);
        }
    }

    /**
     * Sets only the badge. A visible item shows iconVisible whatever its selection; otherwise a
     * selected item shows iconActive and an unselected one gets resource 0, which leaves the badge
     * empty.
     */
    private void bindImage(ImageViewHolder viewHolder, int position) {
        if (!AppUtils.isOutOfRange(position, this.items)) {
            SectionItem sectionItem = (SectionItem) this.items.get(position);
            if (sectionItem.isVisible()) {
                ImageViewHolder.getBadgeView(viewHolder).setImageResource(Drawables.iconVisible);
            } else {
                int resource = 0;
                if (sectionItem.isSelected()) {
                    resource = Drawables.iconActive;
                }
                ImageViewHolder.getBadgeView(viewHolder).setImageResource(resource);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (this.fragment != null && (holder instanceof ImageViewHolder)) {
            try {
                // Clearing the view cancels any pending Glide load, so it cannot land in a holder
                // that now shows another item.
                Glide.with(this.fragment).clear(ImageViewHolder.getImageView((ImageViewHolder) holder));
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    /**
     * With selectedItem given, every entry in newList whose sort key equals its key is marked
     * selected and all others unselected; with null, newList's flags are left as they are.
     * Example: selected key 5 and new keys 3, 5, 9 give false, true, false. The diff must run
     * before items is cleared, because ImageDiffCallback reads this list by reference.
     */
    public void updateSelection(SectionItem selectedItem, List newList) {
        if (selectedItem != null) {
            Iterator it = newList.iterator();
            while (it.hasNext()) {
                SectionItem sectionItem = (SectionItem) it.next();
                boolean z = true;
                if (sectionItem.getSortKey() != selectedItem.getSortKey()) {
                    z = false;
                }
                sectionItem.setSelected(z);
            }
        }
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ImageDiffCallback(this.items, newList));
        this.items.clear();
        this.items.addAll(newList);
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            SectionItem sectionItem = (SectionItem) this.items.get(position);
            // The badge is bound first, then the picture. Group id 0 sets a null drawable instead
            // of loading, so a reused view does not keep an earlier picture; any other id goes to
            // Glide's load(Integer), which treats it as a resource id.
            bindImage(imageViewHolder, position);
            if (sectionItem.getGroupId() == 0) {
                ImageViewHolder.getImageView(imageViewHolder).setImageDrawable(null);
            } else {
                this.glideRequest.load(sectionItem.getGroupId()).into(ImageViewHolder.getImageView(imageViewHolder));
            }
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView badgeView;
        private final ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(IdResources.idImage);
            this.badgeView = (ImageView) view.findViewById(IdResources.idBadge);
        }

        static ImageView getImageView(ImageViewHolder imageViewHolder) {
            return imageViewHolder.imageView;
        }

        static ImageView getBadgeView(ImageViewHolder imageViewHolder) {
            return imageViewHolder.badgeView;
        }
    }
}
