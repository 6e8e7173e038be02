/*
 * Lists the sticker image URIs of one asset folder, named by key, loading each with Glide into a
 * center-cropped 100-pixel thumbnail with a placeholder. Items arrive through setItems, which
 * replaces the whole list, and reload empties it; both report changes as range removals and
 * insertions. A click passes the item's URI to the UriListener, and recycling clears the holder's
 * Glide request through bindHolder.
 */
package adapters;

import android.net.Uri;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class StickerRowAdapter extends RecyclerView.Adapter {

    public interface UriListener {
        void onUriSelected(Uri uri);
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        private StickerViewHolder(View view) {
            super(view);

            imageView = view.findViewById(IdResources.stickerImage);
        }

        static ImageView getImageView(StickerViewHolder holder) {
            return holder.imageView;
        }
    }

    private final RequestBuilder requestBuilder;

    private final LayoutInflater inflater;

    private final List<Uri> items = new ArrayList<>();

    private final Fragment fragment;

    /**
     * The asset folder path this row shows; StickerCategoryAdapter reads it through getKey to list
     * the folder's files.
     */
    private final String key;

    private final UriListener listener;

    protected StickerRowAdapter(Fragment fragment, String dirName, UriListener listener) {
        this.fragment = fragment;

        inflater = LayoutInflater.from(fragment.getContext());

        key = dirName;

        this.listener = listener;

        RequestBuilder builder = (RequestBuilder) Glide.with(fragment)
            .asBitmap()
            .format(DecodeFormat.PREFER_RGB_565);

        // Shows stickerPlaceholder while loading, skips animation and requests a 100-pixel size.
        requestBuilder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) builder
            .centerCrop())
            .placeholder(Drawables.stickerPlaceholder))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
            .dontAnimate())
            .priority(Priority.NORMAL))
            .override(100);
    }

    /**
     * Reads the count before clearing, because notifyItemRangeRemoved needs the old size: 12 items
     * give a removal of positions 0 to 11.
     */
    protected void reload() {
        final int size = getItemCount();

        items.clear();

        notifyItemRangeRemoved(0, size);
    }

    public String getKey() {
        return key;
    }

    /**
     * Null or empty lists are ignored and the current items stay. Otherwise the old items are
     * removed and the new ones inserted as two range events: 5 old and 8 new URIs give removed(0,
     * 5) then inserted(0, 8).
     */
    public void setItems(List<Uri> list) {
        if (list == null) {
            return;
        }

        if (list.isEmpty()) {
            return;
        }

        final int oldSize = items.size();

        items.clear();

        notifyItemRangeRemoved(0, oldSize);

        items.addAll(list);

        notifyItemRangeInserted(0, list.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a slot rather than a particular URI.
        return position;
    }

    public void bindItem(StickerViewHolder holder, int position) {
        requestBuilder
            .load(items.get(position))
            .into(StickerViewHolder.getImageView(holder));
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final StickerViewHolder holder = new StickerViewHolder(inflater.inflate(Layouts.itemSticker, parent, false));

        StickerRowAdapter adapter = this;

        holder.itemView.setOnClickListener(view -> adapter.onItemClick(holder, view));

        return holder;
    }

    /**
     * The position is read at click time and checked with isValidIndex. Without a listener the
     * click does nothing.
     */
    private void onItemClick(StickerViewHolder holder, View view) {
        int position = holder.getBindingAdapterPosition();

        if (listener != null && AppUtils.isValidIndex(position, items)) {
            listener.onUriSelected(items.get(position));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((StickerViewHolder) holder, position);
    }

    /**
     * Called from onViewRecycled. It runs super, then clears the image request so an earlier load
     * cannot fill the recycled view; a Glide error is logged.
     */
    public void bindHolder(StickerViewHolder holder) {
        super.onViewRecycled(holder);

        // super.onViewRecycled has already run, so a missing fragment only skips clearing the image.
        if (fragment == null) {
            return;
        }

        try {
            Glide.with(fragment).clear(StickerViewHolder.getImageView(holder));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        bindHolder((StickerViewHolder) viewHolder);
    }
}
