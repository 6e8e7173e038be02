/*
 * Shows a collapsible list of VideoItem rows in which each header row (isLoaded true) is followed
 * by its child rows. allItems keeps the full flat list and items holds what is shown; tapping a
 * header copies its children from allItems into items or removes them, and turns an arrow. Item
 * rows load a picture from the item's URI through one shared Glide request, show two indicator
 * views driven by isHighlighted and isHidden, and report clicks and long clicks by position to
 * ItemClickListener. setItems and updateItems replace both lists together, and a payload rebind
 * refreshes only one indicator.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

import java.util.ArrayList;
import java.util.List;

import app.filters.AppUtils;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.Layouts;
import app.ui.TouchHighlightListener;

import gallery.model.VideoItem;

import listeners.ItemClickListener;

public class SectionAdapter extends RecyclerView.Adapter {
    /**
     * Rows currently shown; while a section is collapsed this lacks that section's children that
     * allItems still has.
     */
    private final ArrayList items = new ArrayList();
    /**
     * Full flat list of headers and children. onHeaderClick copies children out of it by index, so
     * its order must match the indices stored in the headers.
     */
    private final ArrayList allItems = new ArrayList();
    private final Fragment fragment;
    private final LayoutInflater inflater;
    private final RequestBuilder glideRequest;
    private final ItemClickListener listener;
    /**
     * Set by setItems; when false, checkView stays hidden on every item row.
     */
    private boolean showCheckbox = true;

    public SectionAdapter(Fragment f, ItemClickListener listener) {
        this.fragment = f;
        this.listener = listener;
        this.inflater = LayoutInflater.from(f.requireContext());
        // Shared request: RGB_565 bitmap, center-cropped, a placeholder while loading, the
        // transformed result cached on disk, an 80 ms cross-fade, no hardware bitmaps, sized
        // AppUtils.thumbnailSize.
        this.glideRequest = Glide.with(f).asBitmap().format(DecodeFormat.PREFER_RGB_565).centerCrop()
                .placeholder(Drawables.placeholderDrawable).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transition(BitmapTransitionOptions.withCrossFade(80)).disallowHardwareConfig().override(AppUtils.thumbnailSize);
    }

    public void clearItems() {
        // The count must be read before clear(), because afterwards getItemCount() returns 0.
        int itemCount = getItemCount();
        this.items.clear();
        // allItems is emptied too, so a later header tap has nothing stale to expand from.
        this.allItems.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    public ArrayList getAllItems() {
        // Returns the live list, not a copy; changes made through it affect what onHeaderClick
        // expands.
        return this.allItems;
    }

    public VideoItem getItem(int position) {
        // Positions that AppUtils.isValidIndex rejects give null.
        if (AppUtils.isValidIndex(position, this.items)) {
            return (VideoItem) this.items.get(position);
        }
        return null;
    }

    public boolean isHeaderAt(int position) {
        // Positions that AppUtils.isOutOfRange rejects count as not a header.
        return !AppUtils.isOutOfRange(position, this.items) && ((VideoItem) this.items.get(position)).isLoaded();
    }

    /**
     * After this, items equals allItems, so every header's children are shown, and the whole list
     * is redrawn without item animations.
     */
    public void setItems(ArrayList imageList, boolean canCheck) {
        this.items.clear();
        this.items.addAll(imageList);
        this.allItems.clear();
        this.allItems.addAll(imageList);
        this.showCheckbox = canCheck;
        notifyDataSetChanged();
    }

    public void updateItems(ArrayList newList) {
        // The diff is computed from the shown items and newList before either list changes;
        // afterwards both lists hold newList, so any collapsed section reappears expanded.
        DiffUtil.Callback callback = new ItemDiffCallback(this.items, newList);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(callback);
        this.items.clear();
        this.items.addAll(newList);
        this.allItems.clear();
        this.allItems.addAll(newList);
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The id equals the position, so a row's id changes whenever rows above it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers must stay view type 0, because onCreateViewHolder builds a header holder only for 0; all other
        // rows use 256.
        return isHeaderAt(position) ? 0 : 256;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Only the first payload is checked. With UPDATE_CHECK_PAYLOAD only selectedView's
            // visibility is reset from isHidden and no picture is requested; anything else goes
            // through super to the full bind.
            if (!list.isEmpty() && "UPDATE_CHECK_PAYLOAD".equals(list.get(0))) {
                ItemViewHolder.getSelectedView(viewHolder).setVisibility(((VideoItem) this.items.get(position)).isHidden() ? View.VISIBLE : View.GONE);
                return;
            }
        }
        super.onBindViewHolder(holder, position, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 0 builds a header holder whose whole row toggles its section.
        if (viewType == 0) {
            final HeaderViewHolder headerViewHolder = new HeaderViewHolder(this.inflater.inflate(Layouts.layoutSectionHeader, viewGroup, false));
            headerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SectionAdapter.this.onHeaderClick(headerViewHolder, view);
                }
            });
            return headerViewHolder;
        }
        // Any other view type builds an item row with click, long-click and touch-highlight
        // handling.
        final ItemViewHolder viewHolder = new ItemViewHolder(this.inflater.inflate(Layouts.layoutMediaItem, viewGroup, false));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SectionAdapter.this.onItemClick(viewHolder, view);
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return SectionAdapter.this.onItemLongClick(viewHolder, view);
            }
        });
        viewHolder.itemView.setOnTouchListener(new TouchHighlightListener(this.fragment.requireContext(), true));
        return viewHolder;
    }

    private void onHeaderClick(HeaderViewHolder viewHolder, View view) {
        try {
            int position = viewHolder.getBindingAdapterPosition();
            if (!AppUtils.isOutOfRange(position, this.items)) {
                VideoItem headerItem = (VideoItem) this.items.get(position);
                // The header's getPlayCount is taken as the number of child rows under it.
                int childCount = headerItem.getPlayCount();
                int nextPosition = position + 1;
                // A section is collapsed when no child item follows its header
                boolean isCollapsed = this.items.size() == nextPosition || ((VideoItem) this.items.get(nextPosition)).isLoaded();
                if (isCollapsed) {
                    // The arrow turns to 180 when expanding and back to 0 when collapsing, over
                    // 350 ms. These match the rotations onBindViewHolder sets when binding.
                    HeaderViewHolder.getArrowView(viewHolder).animate().rotation(180.0f).setDuration(350).start();
                    // getSelectedIndex is taken as the header's own index in allItems, so its
                    // children are the next childCount entries there.
                    int sourceIndex = headerItem.getSelectedIndex();
                    // Example: header at position 3 with sourceIndex 10 and childCount 4.
                    // allItems[11..14] become items[4..7], then notifyItemRangeInserted(4, 4) runs.
                    for (int i = 1; i <= childCount; i++) {
                        this.items.add(position + i, (VideoItem) this.allItems.get(sourceIndex + i));
                    }
                    notifyItemRangeInserted(nextPosition, childCount);
                } else {
                    HeaderViewHolder.getArrowView(viewHolder).animate().rotation(0.0f).setDuration(350).start();
                    // Children occupy position+1 through position+childCount. With childCount 0,
                    // lastIndex equals position, the check fails and nothing is removed. Example:
                    // a header at 3 with 4 children removes rows 4 to 7 and reports
                    // notifyItemRangeRemoved(4, 4).
                    int lastIndex = position + childCount;
                    if (lastIndex >= nextPosition) {
                        this.items.subList(nextPosition, lastIndex + 1).clear();
                    }
                    notifyItemRangeRemoved(nextPosition, childCount);
                }
            }
        } catch (Exception e) {
            // Any exception here goes to AppUtils.logException instead of propagating.
            AppUtils.logException(e);
        }
    }

    private void onItemClick(ItemViewHolder viewHolder, View view) {
        // The position is read at click time; out-of-range positions or a missing listener mean
        // the click is ignored.
        int position = viewHolder.getBindingAdapterPosition();
        if (!AppUtils.isOutOfRange(position, this.items) && this.listener != null) {
            this.listener.onItemClick(view, position);
        }
    }

    /**
     * Returns true in every case, so the long press is consumed and no ordinary click follows it.
     */
    private boolean onItemLongClick(ItemViewHolder viewHolder, View view) {
        int position = viewHolder.getBindingAdapterPosition();
        if (!AppUtils.isOutOfRange(position, this.items)) {
            if (this.listener != null) {
                this.listener.onItemLongClick(view, position);
            }
            return true;
        }
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoItem item = (VideoItem) this.items.get(position);
        boolean z = holder instanceof HeaderViewHolder;
        // 8 is View.GONE; it becomes 0, View.VISIBLE, when the item isHidden.
        int i2 = 8;
        if (z) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            HeaderViewHolder.getTitleView(viewHolder).setText(item.getSubtitle());
            HeaderViewHolder.getDividerView(viewHolder).setVisibility(item.isHighlighted() ? View.VISIBLE : View.GONE);
            // Expanded means the next row exists and is not a header, the opposite of the test
            // onHeaderClick uses, so a rebound header's arrow matches its section's state.
            boolean isExpanded = this.items.size() != position + 1 && !((VideoItem) this.items.get(position + 1)).isLoaded();
            if (isExpanded) {
                HeaderViewHolder.getArrowView(viewHolder).setRotation(180.0f);
            } else {
                HeaderViewHolder.getArrowView(viewHolder).setRotation(0.0f);
            }
        } else {
            ItemViewHolder viewHolder2 = (ItemViewHolder) holder;
            // checkView shows only when showCheckbox is on and the item isHighlighted.
            ItemViewHolder.getCheckView(viewHolder2).setVisibility((!this.showCheckbox || !item.isHighlighted()) ? View.GONE : View.VISIBLE);
            if (item.isHidden()) {
                i2 = 0;
            }
            ItemViewHolder.getSelectedView(viewHolder2).setVisibility(i2);
            // A new load into the same view replaces any earlier request for it.
            this.glideRequest.load(item.getUri()).into(ItemViewHolder.getImageView(viewHolder2));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        Fragment frag = this.fragment;
        // Header holders load no image, so only item holders are passed on. Exceptions go to
        // AppUtils.logException.
        if (frag != null && (holder instanceof ItemViewHolder)) {
            try {
                Glide.with(frag).clear(ItemViewHolder.getImageView((ItemViewHolder) holder));
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    /**
     * dividerView here and checkView in ItemViewHolder are both looked up by idMark in their own
     * layouts.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final View arrowView;
        private final View dividerView;
        private final TextView titleView;

        public HeaderViewHolder(View v) {
            super(v);
            this.titleView = (TextView) v.findViewById(IdResources.idHeaderTitle);
            this.arrowView = v.findViewById(IdResources.idHeaderArrow);
            this.dividerView = v.findViewById(IdResources.idMark);
        }

        static View getArrowView(HeaderViewHolder viewHolder) {
            return viewHolder.arrowView;
        }

        static View getDividerView(HeaderViewHolder viewHolder) {
            return viewHolder.dividerView;
        }

        static TextView getTitleView(HeaderViewHolder viewHolder) {
            return viewHolder.titleView;
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View checkView;
        private final ImageView imageView;
        private final View selectedView;

        /**
         * Sets the item layout once: the image is center-cropped, the hidden label and hidden icon
         * are gone and the shown frame is visible; binding never changes these.
         */
        private ItemViewHolder(View v) {
            super(v);
            this.imageView = (ImageView) v.findViewById(IdResources.idItemImage);
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.selectedView = v.findViewById(IdResources.idCheck);
            this.checkView = v.findViewById(IdResources.idMark);
            v.findViewById(IdResources.idHiddenLabel).setVisibility(View.GONE);
            v.findViewById(IdResources.idShownFrame).setVisibility(View.VISIBLE);
            v.findViewById(IdResources.idHiddenIcon).setVisibility(View.GONE);
        }

        static ImageView getImageView(ItemViewHolder viewHolder) {
            return viewHolder.imageView;
        }

        static View getCheckView(ItemViewHolder viewHolder) {
            return viewHolder.checkView;
        }

        static View getSelectedView(ItemViewHolder viewHolder) {
            return viewHolder.selectedView;
        }
    }
}
