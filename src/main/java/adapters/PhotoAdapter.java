/*
 * Shows a list of image URIs as thumbnails, each loaded through one shared Glide request whose
 * target size is fixed when the adapter is built. The constructor scales the given image size with
 * AppUtils.calculateScale. When the width or height is not positive, it falls back to Glide's
 * original-size marker instead. Recycled holders have their Glide load cleared so they do not keep
 * old images.
 */
package adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import app.filters.AppUtils;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.Layouts;

public class PhotoAdapter extends RecyclerView.Adapter {
    private final List uris;
    private final int thumbWidth;
    private final int thumbHeight;
    private final LayoutInflater inflater;
    private final Fragment fragment;
    private final RequestBuilder glideRequest;

    public PhotoAdapter(Fragment fragment, List uris, int imageWidth, int imageHeight) {
        this.fragment = fragment;
        this.uris = uris;
        this.inflater = LayoutInflater.from(fragment.getContext());
        if (imageWidth > 0 && imageHeight > 0) {
            // The scale comes from the given size and the square of AppUtils.maxImageSize; both
            // sides use the same factor, so width and height shrink together.
            float computeScale = AppUtils.calculateScale(imageWidth, imageHeight, AppUtils.maxImageSize * AppUtils.maxImageSize);
            // scaled size, rounded down to an even number
            this.thumbWidth = ((int) (((float) imageWidth) * computeScale)) & 0xfffffe;
            // For 1001 by 601 at scale 0.5, 500.5 becomes 500 and 300.5 becomes 300; an odd result
            // such as 501 becomes 500.
            this.thumbHeight = ((int) (((float) imageHeight) * computeScale)) & 0xfffffe;
        } else {
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the override then loads each
            // image at its own size.
            this.thumbWidth = Integer.MIN_VALUE;
            this.thumbHeight = Integer.MIN_VALUE;
        }
        // Uses high priority, fit-center, no animation and RGB_565 decoding; any load that fails
        // shows the default thumbnail.
        this.glideRequest = Glide.with(fragment).asBitmap().format(DecodeFormat.PREFER_RGB_565).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).priority(Priority.HIGH).fitCenter().override(this.thumbWidth, this.thumbHeight).error(Drawables.defaultThumbnail);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        recycle((PhotoHolder) viewHolder);
    }

    public void loadImage(PhotoHolder photoHolder, int i) {
        // The index must lie within uris; the URI at that position is loaded into the holder's
        // image view.
        this.glideRequest.load((Uri) this.uris.get(i)).into(photoHolder.thumb);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PhotoHolder(this.inflater.inflate(Layouts.photoItem, viewGroup, false));
    }

    public void recycle(PhotoHolder photoHolder) {
        // Calls the base onViewRecycled here, because the overridden onViewRecycled delegates to
        // this method.
        super.onViewRecycled(photoHolder);
        if (this.fragment != null) {
            try {
                Glide.with(this.fragment).clear(photoHolder.thumb);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    @Override
    public int getItemCount() {
        List list = this.uris;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        loadImage((PhotoHolder) viewHolder, position);
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        private final ImageView thumb;

        public PhotoHolder(View view) {
            super(view);
            this.thumb = (ImageView) view.findViewById(IdResources.photoImage);
        }
    }
}
