package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.j_2;
import com.media.zatashima.studio.view.ThumbnailBgImageView;

import java.util.Iterator;
import java.util.List;

import app.filters.AppUtils;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.Layouts;
import app.ui.TouchHighlightListener;

import gallery.model.FrameItem;

/**
 * Lists FrameItem thumbnails. A row whose width is Integer.MAX_VALUE is a footer; every other row
 * is a thumbnail.
 */
public class ThumbnailAdapter extends RecyclerView.h_2 {
    private final List items;
    private final PositionListener listener;
    private final Fragment fragment;
    private final LayoutInflater inflater;
    private final j_2 glideRequest;

    public ThumbnailAdapter(Fragment frag, List items, PositionListener listener) {
        this.fragment = frag;
        this.listener = listener;
        this.items = items;
        this.inflater = LayoutInflater.from(frag.z());
        // Built once and reused for every bind. RGB_565 decoding keeps 2 bytes per pixel instead
        // of the 4 used by ARGB_8888.
        this.glideRequest = (j_2) ((j_2) ((j_2) ((j_2) ((j_2) ((j_2) com.bumptech.glide.b_2.u(frag).g().l(i2.b_2.PREFER_RGB_565)).f())
                .i(k2.a_2.d)).U()).Y(128)).a0(g_2.NORMAL);
    }

    @Override
    public void v(RecyclerView.f0_2 fVar, int i, List list) {
        if (fVar instanceof ThumbnailViewHolder) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) fVar;
            // Only the first payload is checked. When it is "UPDATE_SELECTED_PAYLOAD", only
            // bindThumbnail runs and no image request is made. Any other payload, or none, goes to
            // super.v.
            if (!list.isEmpty() && "UPDATE_SELECTED_PAYLOAD".equals(list.get(0))) {
                bindThumbnail(viewHolder, i);
                return;
            }
        }
        super.v(fVar, i, list);
    }

    public interface PositionListener {
        void onPositionClick(int i);
    }

    @Override
    public int i(int i) {
        // Items with width Integer.MAX_VALUE use the footer view type
        return ((FrameItem) this.items.get(i)).getWidth() == Integer.MAX_VALUE ? 1 : 0;
    }

    @Override
    public RecyclerView.f0_2 w(ViewGroup viewGroup, final int i) {
        // View type 1 gets the footer layout and holder; type 0 gets the thumbnail ones.
        View view = this.inflater.inflate(i == 1 ? Layouts.layoutFooter : Layouts.layoutThumbnailItem, viewGroup, false);
        final RecyclerView.f0_2 fVar = i == 1 ? new FooterViewHolder(view) : new ThumbnailViewHolder(view);
        // Footers get the click listener too, so a tap on a footer also reports its position.
        fVar.a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                ThumbnailAdapter.this.onItemClicked(fVar, view2);
            }
        });
        // Only thumbnail rows get the touch highlight.
        if (i == 0) {
            fVar.a.setOnTouchListener(new TouchHighlightListener(viewGroup.getContext(), true));
        }
        return fVar;
    }

    private void onItemClicked(RecyclerView.f0_2 fVar, View view) {
        int k = fVar.k();
        PositionListener positionListener = this.listener;
        if (positionListener != null && AppUtils.isValidIndex(k, this.items)) {
            this.listener.onPositionClick(k);
        }
    }

    private void bindThumbnail(ThumbnailViewHolder viewHolder, int position) {
        if (!AppUtils.isOutOfRange(position, this.items)) {
            FrameItem frameItem = (FrameItem) this.items.get(position);
            // Visible items show iconVisible. Otherwise highlighted items show iconActive, and all
            // others get resource 0.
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
    public void B(RecyclerView.f0_2 fVar) {
        super.B(fVar);
        Fragment fragment2 = this.fragment;
        // Footer holders load no image, so only thumbnail holders are passed on. Exceptions go to
        // AppUtils.handleException instead of propagating.
        if (fragment2 != null && (fVar instanceof ThumbnailViewHolder)) {
            try {
                com.bumptech.glide.b_2.u(fragment2).n(ThumbnailViewHolder.getThumbnailView((ThumbnailViewHolder) fVar).getGlideTarget());
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    public void updateSelection(FrameItem selectedItem, List newList) {
        // Marks exactly the items whose width equals the selected one's. With a null selection,
        // the flags already in newList are kept.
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
        // The callback holds items itself, not a copy, so the diff must be taken before clear()
        // empties that list. newList must be a different list object from items, or clear() would
        // empty both before addAll.
        androidx.recyclerview.widget.f_2.e_2 diff = androidx.recyclerview.widget.f_2.b(new ThumbnailDiffCallback(this.items, newList));
        this.items.clear();
        this.items.addAll(newList);
        diff.c(this);
    }

    @Override
    public int g() {
        return this.items.size();
    }

    @Override
    public void u(RecyclerView.f0_2 fVar, int i) {
        if (fVar instanceof ThumbnailViewHolder) {
            ThumbnailViewHolder thumbViewHolder = (ThumbnailViewHolder) fVar;
            FrameItem frameItem = (FrameItem) this.items.get(i);
            bindThumbnail(thumbViewHolder, i);
            // An index of 0 makes no image request.
            if (frameItem.getIndex() != 0) {
                this.glideRequest.E0(frameItem.getIndex()).y0(ThumbnailViewHolder.getThumbnailView(thumbViewHolder).getGlideTarget());
            }
        }
    }

    private static class FooterViewHolder extends RecyclerView.f0_2 {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    private static class ThumbnailViewHolder extends RecyclerView.f0_2 {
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
