/*
 * Shows SortableItem objects as grid cells with a Glide thumbnail loaded from the item's label, a
 * selection overlay and a 1-based index label. It keeps two lists in step: an internal copy of the
 * items filled by setItems, and a caller-owned selected list that gains and loses items as their
 * flags change. Selection changes come from taps on a cell, from selectItem and from applyPattern,
 * which picks a SelectionPattern by LayoutMode and sets each flag from the item's index and the
 * column count. Items with an empty label act as blank cells: they show the empty thumbnail, and
 * taps and the info button ignore them.
 */
package adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.filters.AppUtils;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.Layouts;
import app.resources.Strings;
import app.ui.LayoutMode;
import app.ui.TouchHighlightListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

import gallery.model.SortableItem;

import java.util.ArrayList;
import java.util.List;

import patterns.ColumnEvenPattern;
import patterns.ColumnOddPattern;
import patterns.CrossEvenPattern;
import patterns.CrossOddPattern;
import patterns.DefaultPattern;
import patterns.RowEvenPattern;
import patterns.RowOddPattern;
import patterns.SelectionPattern;

public class PatternAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface SelectionListener {
        void onSelectionChanged();
        /**
         * Receives the info button's parent view together with the item.
         */
        void onItemInfoRequested(View clickedView, SortableItem item);
    }

    /**
     * Static holder that caches the thumbnail, check overlay, info button and index label views.
     * The adapter reaches them through the static accessors.
     */
    public static class PatternViewHolder extends RecyclerView.ViewHolder {

        private final ImageView thumbView;
        private final View clickTarget;
        private final TextView labelView;
        private final View overlayView;

        public PatternViewHolder(View view) {
            super(view);
            thumbView = view.findViewById(IdResources.thumbnail);
            overlayView = view.findViewById(IdResources.check);
            clickTarget = view.findViewById(IdResources.infoButton);
            labelView = view.findViewById(IdResources.indexLabel);
        }

        static View getOverlay(PatternViewHolder holder) {
            return holder.overlayView;
        }

        static TextView getLabel(PatternViewHolder holder) {
            return holder.labelView;
        }

        static ImageView getThumb(PatternViewHolder holder) {
            return holder.thumbView;
        }

        static View getClickTarget(PatternViewHolder holder) {
            return holder.clickTarget;
        }
    }

    /**
     * Filled only through setItems, which copies into this list, so later changes to the caller's
     * list do not reach the adapter.
     */
    private final List<SortableItem> items = new ArrayList<>();
    /**
     * Owned by the caller and updated in place by toggleItem and applyPattern.
     */
    private final List<SortableItem> selected;
    private final RequestBuilder requestBuilder;
    private final FragmentActivity activity;
    private final LayoutInflater inflater;
    private final SelectionListener listener;
    /**
     * Passed with each item index to SelectionPattern.matches in applyPattern.
     */
    private final int columnCount;

    public PatternAdapter(
            FragmentActivity activity,
            List<SortableItem> selected,
            int columnCount,
            SelectionListener listener) {

        this.activity = activity;
        this.selected = selected;
        this.listener = listener;
        this.inflater = LayoutInflater.from(activity);
        this.columnCount = columnCount;

        RequestBuilder base = (RequestBuilder) Glide.with(activity)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565);

        // Thumbnails are cropped and sized to AppUtils.thumbnailSize, cross-faded in over 80 ms
        // and shown as emptyThumbnail while loading. disallowHardwareConfig keeps the decoded
        // bitmaps from being hardware bitmaps.
        RequestBuilder configured = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) base
                .centerCrop())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .transition(BitmapTransitionOptions.withCrossFade(80))
                .disallowHardwareConfig())
                .override(AppUtils.thumbnailSize))
                .priority(Priority.NORMAL))
                .placeholder(Drawables.emptyThumbnail);

        this.requestBuilder = configured;
    }

    /**
     * Flips the item's flag and mirrors it in the selected list: selecting appends, and
     * deselecting removes the entry found by indexOf. If a deselected item is not in that list,
     * the method returns before the listener and the refresh run. Any exception is logged.
     */
    private void toggleItem(int position) {
        try {
            SortableItem item = items.get(position);
            item.setSelected(!item.isSelected());

            if (item.isSelected()) {
                selected.add(item);
            } else {
                int index = selected.indexOf(item);
                if (index < 0) {
                    return;
                }
                selected.remove(index);
            }

            if (listener != null) {
                listener.onSelectionChanged();
            }

            // The payload limits the rebind to the overlay, so the thumbnail is not loaded again.
            notifyItemChanged(position, "UPDATE_CHECK_PAYLOAD");

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Shared by the cell click and the long press. The position is read at tap time, and blank
     * cells (empty label) are never toggled.
     */
    private void onItemTapped(PatternViewHolder holder) {
        if (holder == null) {
            return;
        }

        int position = holder.getBindingAdapterPosition();
        // Both this isOutOfRange check and the isValidIndex check in onItemClicked guard the index
        // before items.get.
        if (AppUtils.isOutOfRange(position, items)) {
            return;
        }

        SortableItem item = items.get(position);

        if (!TextUtils.isEmpty(item.getLabel())) {
            toggleItem(position);
        }
    }

    /**
     * Info-button handler. Only items with a label reach the listener, which gets the button's
     * parent view.
     */
    private void onItemClicked(PatternViewHolder holder, View view) {
        int position = holder.getBindingAdapterPosition();

        if (AppUtils.isValidIndex(position, items)) {
            SortableItem item = items.get(position);

            if (!TextUtils.isEmpty(item.getLabel())) {
                View parent = (View) view.getParent();
                listener.onItemInfoRequested(parent, item);
            }
        }
    }

    private void onCheckClicked(PatternViewHolder holder, View view) {
        onItemTapped(holder);
    }

    private boolean onItemLongPressed(PatternViewHolder holder, View view) {
        onItemTapped(holder);
        return true;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        releaseHolder((PatternViewHolder) viewHolder);
    }

    /**
     * Replaces all items and calls notifyDataSetChanged, so every cell is rebound. The selected
     * list is not touched here.
     */
    public void setItems(List<SortableItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void bindCell(PatternViewHolder holder, int position) {
        SortableItem item = items.get(position);

        if (TextUtils.isEmpty(item.getLabel())) {
            PatternViewHolder.getOverlay(holder).setVisibility(View.GONE);
            PatternViewHolder.getThumb(holder).setImageResource(Drawables.emptyThumbnail);
        } else {
            PatternViewHolder.getOverlay(holder).setVisibility(
                    item.isSelected() ? View.VISIBLE : View.GONE);

            // Labels are 1-based: position 0 shows "1" and position 9 shows "10".
            PatternViewHolder.getLabel(holder).setText(String.valueOf(position + 1));

            requestBuilder
                    .load(item.getLabel())
                    .into(PatternViewHolder.getThumb(holder));
        }
    }

    /**
     * Only "UPDATE_CHECK_PAYLOAD" in the first payload is handled here, by setting the overlay's
     * visibility. Anything else goes to super, which calls the two-argument onBindViewHolder and
     * so runs a full bindCell.
     */
    public void bindCellPayloads(PatternViewHolder holder, int position, List<Object> payloads) {
        if (!payloads.isEmpty()
                && "UPDATE_CHECK_PAYLOAD".equals(payloads.get(0))) {

            PatternViewHolder.getOverlay(holder).setVisibility(
                    !items.get(position).isSelected()
                            ? View.GONE : View.VISIBLE);

        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final PatternViewHolder holder = new PatternViewHolder(
                inflater.inflate(Layouts.itemPattern, parent, false));

        // The info button opens item info, while a click or long press on the cell toggles
        // selection.
        PatternAdapter dyer = this;

        PatternViewHolder.getClickTarget(holder)
                .setOnClickListener(view -> dyer.onItemClicked(holder, view));

        holder.itemView.setOnClickListener(view -> dyer.onCheckClicked(holder, view));

        holder.itemView.setOnLongClickListener(view -> dyer.onItemLongPressed(holder, view));

        holder.itemView.setOnTouchListener(new TouchHighlightListener(activity, true));

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCell((PatternViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        bindCellPayloads((PatternViewHolder) holder, position, payloads);
    }

    public void releaseHolder(PatternViewHolder holder) {
        super.onViewRecycled(holder);
        // Glide.with rejects a destroyed activity, so clearing is skipped once the activity is
        // gone. super.onViewRecycled has already run.
        if (!AppUtils.isActivityValid(activity)) {
            return;
        }
        try {
            Glide.with(activity).clear(PatternViewHolder.getThumb(holder));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Resets only the item flags and refreshes every overlay through the check payload. The
     * selected list and the listener are left as they are.
     */
    public void clearSelection() {
        for (SortableItem item : items) {
            item.setSelected(false);
        }
        notifyItemRangeChanged(0, items.size(), "UPDATE_CHECK_PAYLOAD");
    }

    /**
     * Looks the item up with indexOf, so matching follows SortableItem.equals. Because toggleItem
     * flips the flag, calling this on a selected item deselects it. Items that are not found are
     * ignored.
     */
    public void selectItem(SortableItem item) {
        if (item == null) {
            return;
        }
        try {
            int position = items.indexOf(item);
            if (AppUtils.isValidIndex(position, items)) {
                toggleItem(position);
            }
        } catch (Exception e) {
            Toast.makeText(
                    activity,
                    Strings.selectionError,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the selection from scratch. The selected list is cleared, every item gets its flag
     * from generator.matches(i, columnCount) whether blank or not, and matching items are appended
     * in index order. A null mode changes nothing.
     */
    public void applyPattern(LayoutMode pattern) {
        if (pattern == null) {
            return;
        }

        selected.clear();
        SelectionPattern generator;

        switch (pattern) {
            case COLUMN_ODD:
                generator = ColumnOddPattern.getInstance();
                break;
            case COLUMN_EVEN:
                generator = ColumnEvenPattern.getInstance();
                break;
            case ROW_ODD:
                generator = RowOddPattern.getInstance();
                break;
            case ROW_EVEN:
                generator = RowEvenPattern.getInstance();
                break;
            case CROSS_ODD:
                generator = CrossOddPattern.getInstance();
                break;
            case CROSS_EVEN:
                generator = CrossEvenPattern.getInstance();
                break;
            // Any other LayoutMode value uses DefaultPattern.
            default:
                generator = DefaultPattern.getInstance();
                break;
        }

        for (int i = 0; i < items.size(); i++) {
            SortableItem item = items.get(i);
            item.setSelected(generator.matches(i, columnCount));

            if (item.isSelected()) {
                selected.add(item);
            }
        }

        if (listener != null) {
            listener.onSelectionChanged();
        }

        // "UPDATE_SELECTED_PAYLOAD" does not match the check payload in bindCellPayloads, so each
        // cell takes the full bindCell path and loads its thumbnail again.
        notifyItemRangeChanged(0, items.size(), "UPDATE_SELECTED_PAYLOAD");
    }
}
