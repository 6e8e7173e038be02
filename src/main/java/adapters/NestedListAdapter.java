/*
 * Shows video items in a RecyclerView as collapsible groups: an item whose isLoaded() is true is a
 * header, and the items after it are its children. allItems keeps the full list given to setItems,
 * while visibleItems is what is on screen and what every adapter position refers to. Tapping a
 * header copies its children from allItems into visibleItems, or removes them again. A header's
 * play count is its number of children, and its selected index is its own place in allItems. Child
 * rows load thumbnails through one shared Glide request and report taps to an OnRowActionListener.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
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

public class NestedListAdapter extends RecyclerView.Adapter {

    /**
     * View type for header rows; every other row uses 256.
     */
    private static final int HEADER = 0;
    /**
     * Rows currently shown, which are headers plus the children of expanded groups; adapter
     * positions index this list.
     */
    private final List visibleItems = new ArrayList<>();
    /**
     * Full list as last passed to setItems; toggleGroup reads children from it but never changes
     * it.
     */
    private final List allItems = new ArrayList<>();
    /**
     * Compared with 4360 and 4361 in onCreateViewHolder to decide whether children show the
     * subtitle or the more button.
     */
    private final int viewMode;
    private final FragmentActivity activity;
    private final LayoutInflater inflater;
    private final OnRowActionListener listener;
    private final RequestBuilder imageRequest;
    private final boolean selectable;
    private boolean showActions = true;

    public NestedListAdapter(FragmentActivity activity, boolean selectable, int availability, OnRowActionListener listener) {
        this.activity = activity;
        this.selectable = selectable;
        this.viewMode = availability;
        this.listener = listener;
        this.inflater = LayoutInflater.from(activity);
        // Built once and reused for every child: RGB_565 bitmaps, center-cropped to
        // AppUtils.thumbnailSize, cached on disk as the transformed resource, with an 80 ms
        // cross-fade.
        this.imageRequest = Glide.with(activity).asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .placeholder(Drawables.defaultThumbnail)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transition(BitmapTransitionOptions.withCrossFade(80))
                .priority(Priority.NORMAL)
                .disallowHardwareConfig()
                .override(AppUtils.thumbnailSize);

    }

    // expands or collapses the children that follow a header
    private void toggleGroup(HeaderHolder headerHolder, View view) {
        try {
            int position = headerHolder.getBindingAdapterPosition();
            if (AppUtils.isOutOfRange(position, this.visibleItems)) {
                return;
            }
            VideoItem videoItem = (VideoItem) this.visibleItems.get(position);
            int playCount = videoItem.getPlayCount();
            int size = this.visibleItems.size();

            // The group counts as expanded when a next row exists and is not a header; a header
            // that is last in the list counts as collapsed, so tapping it expands it.
            if (size != position + 1 && !((VideoItem) this.visibleItems.get(position + 1)).isLoaded()) {
                HeaderHolder.getArrow(headerHolder).animate().rotation(0.0f).setDuration(350).start();
                // Collapsing removes the play-count rows right after the header: for a header at 3
                // with play count 2, sum is 5 and subList(4, 6) drops rows 4 and 5.
                int sum = position + playCount;
                if (sum >= position + 1) {
                    this.visibleItems.subList(position + 1, sum + 1).clear();
                }
                notifyItemRangeRemoved(position + 1, playCount);
                return;
            }
            HeaderHolder.getArrow(headerHolder).animate().rotation(180.0f).setDuration(350).start();
            int selectedIndex = videoItem.getSelectedIndex();
            // Expanding copies children from allItems, starting just after the header's own index
            // there: a header at visible 2 with selected index 5 and play count 3 gets allItems 6,
            // 7 and 8 inserted at visible 3, 4 and 5.
            for (int i = 1; i <= playCount; i++) {
                this.visibleItems.add(position + i, (VideoItem) this.allItems.get(selectedIndex + i));
            }
            notifyItemRangeInserted(1 + position, playCount);
        } catch (Exception e) {
            // Failures are only logged, so a tap on a header never throws.
            AppUtils.logException(e);
        }
    }

    private void onItemSelected(ChildHolder childHolder, View view) {
        int position = childHolder.getBindingAdapterPosition();
        // The listener gets the parent of the tapped remove button, the item and its visible
        // position, and is called only when AppUtils.isValidIndex accepts that position.
        if (AppUtils.isValidIndex(position, this.visibleItems)) {
            this.listener.onActionClick((View) view.getParent(), (VideoItem) this.visibleItems.get(position), position);
        }
    }

    private void onChildClicked(ChildHolder childHolder, View view) {
        int position = childHolder.getBindingAdapterPosition();
        if (AppUtils.isOutOfRange(position, this.visibleItems)) {
            return;
        }
        if (this.listener == null) {
            return;
        }
        // Taps are ignored on hidden items, when there is no listener, or when the position is out
        // of range.
        if (((VideoItem) this.visibleItems.get(position)).isHidden()) {
            return;
        }
        this.listener.onRowClick((VideoItem) this.visibleItems.get(position), view, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        // Cancels the child's Glide load so a reused view does not show the old thumbnail; this is
        // skipped for header rows and when the activity is no longer valid.
        if (AppUtils.isActivityValid(this.activity) && (viewHolder instanceof ChildHolder)) {
            ChildHolder childHolder = (ChildHolder) viewHolder;
            try {
                Glide.with(this.activity).clear(ChildHolder.getImage(childHolder));
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    /**
     * Both lists get the same contents, so groups start out exactly as the given list lays them
     * out, and all rows are redrawn.
     */
    public void setItems(List list, boolean showActions) {
        this.visibleItems.clear();
        this.visibleItems.addAll(list);
        this.allItems.clear();
        this.allItems.addAll(list);
        this.showActions = showActions;
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Read before clearing, because afterwards the count is zero and notifyItemRangeRemoved would receive 0.
        int itemCount = getItemCount();
        this.visibleItems.clear();
        this.allItems.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    public void reset() {
        clearItems();
    }

    /**
     * A row is a header when its item's isLoaded() returns true; the index must lie within
     * visibleItems.
     */
    public boolean isHeader(int i) {
        return ((VideoItem) this.visibleItems.get(i)).isLoaded();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an item's id changes whenever rows are inserted or
        // removed above it.
        return (long) i;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? HEADER : 256;
    }

    @Override
    public int getItemCount() {
        return this.visibleItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == HEADER) {
            HeaderHolder headerHolder = new HeaderHolder(this.inflater.inflate(Layouts.groupHeaderItem, viewGroup, false));
            headerHolder.itemView.setOnClickListener(view -> toggleGroup(headerHolder, view));
            return headerHolder;
        }
        ChildHolder childHolder = new ChildHolder(this.inflater.inflate(Layouts.groupChildItem, viewGroup, false));
        ChildHolder.getRemoveButton(childHolder).setOnClickListener(view -> onItemSelected(childHolder, view));
        childHolder.itemView.setOnClickListener(view -> onChildClicked(childHolder, view));
        // These child controls depend only on settings fixed at construction, so they are set once
        // here rather than on every bind.
        ChildHolder.getSubtitle(childHolder).setVisibility(this.viewMode == 4360 ? View.VISIBLE : View.GONE);
        ChildHolder.getRemoveButton(childHolder).setVisibility(this.selectable ? View.VISIBLE : View.GONE);
        ChildHolder.getMoreButton(childHolder).setVisibility(this.viewMode == 4361 ? View.VISIBLE : View.GONE);
        childHolder.itemView.setOnTouchListener(new TouchHighlightListener(this.activity, true));
        return childHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoItem videoItem = (VideoItem) this.visibleItems.get(position);
        if (viewHolder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            // The indicator shows only when the header item is highlighted, and the title text
            // comes from the item's subtitle.
            HeaderHolder.getArrowContainer(headerHolder).setVisibility(videoItem.isHighlighted() ? View.VISIBLE : View.GONE);
            HeaderHolder.getTitle(headerHolder).setText(videoItem.getSubtitle());
            // the arrow points up while the group is expanded
            HeaderHolder.getArrow(headerHolder).setRotation(this.visibleItems.size() != position + 1 && !((VideoItem) this.visibleItems.get(position + 1)).isLoaded() ? 180.0f : 0.0f);
            return;
        }
        ChildHolder childHolder = (ChildHolder) viewHolder;
        // The info area shows only when the item is highlighted and showActions is true.
        ChildHolder.getInfoArea(childHolder).setVisibility((!videoItem.isHighlighted() || !this.showActions) ? View.GONE : View.VISIBLE);
        this.imageRequest.load(videoItem.getUri()).into(ChildHolder.getImage(childHolder));
    }

    /**
     * Receives taps from child rows: onActionClick for the remove button and onRowClick for the
     * row itself; the int is the visible position.
     */
    public interface OnRowActionListener {
        void onActionClick(View view, VideoItem videoItem, int i);

        void onRowClick(VideoItem videoItem, View view, int i);
    }

    /**
     * Holds the title, arrow and indicator of a header row; the static getters give the adapter
     * access to its private fields.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView arrow;
        private final View arrowContainer;

        public HeaderHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(IdResources.headerTitle);
            this.arrow = (ImageView) view.findViewById(IdResources.expandArrow);
            this.arrowContainer = view.findViewById(IdResources.indicator);
        }

        static ImageView getArrow(HeaderHolder headerHolder) {
            return headerHolder.arrow;
        }

        static View getArrowContainer(HeaderHolder headerHolder) {
            return headerHolder.arrowContainer;
        }

        static TextView getTitle(HeaderHolder headerHolder) {
            return headerHolder.title;
        }
    }

    /**
     * Holds the views of a child row; its info area is looked up by the same id as the header's
     * indicator.
     */
    private static class ChildHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final View infoArea;
        private final View removeButton;
        private final View moreButton;
        private final TextView subtitle;

        public ChildHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(IdResources.thumbnailImage);
            this.infoArea = view.findViewById(IdResources.indicator);
            this.removeButton = view.findViewById(IdResources.removeButton);
            this.moreButton = view.findViewById(IdResources.moreButton);
            this.subtitle = (TextView) view.findViewById(IdResources.subtitleText);
        }

        static TextView getSubtitle(ChildHolder childHolder) {
            return childHolder.subtitle;
        }

        static View getMoreButton(ChildHolder childHolder) {
            return childHolder.moreButton;
        }

        static ImageView getImage(ChildHolder childHolder) {
            return childHolder.image;
        }

        static View getInfoArea(ChildHolder childHolder) {
            return childHolder.infoArea;
        }

        static View getRemoveButton(ChildHolder childHolder) {
            return childHolder.removeButton;
        }
    }
}
