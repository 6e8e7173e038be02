/*
 * Lists TextInfo entries as AddTextView previews, each with a delete button. Tapping a row hands
 * its TextInfo to TextListListener.onTextEdit. Tapping delete removes the entry from the shared
 * items list, notifies the removal, tells the listener and then calls delete on the removed
 * TextInfo. Each preview gets its typeface from the fonts list at the entry's font position.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.filters.AppUtils;
import app.resources.IdResources;
import app.resources.Layouts;

import com.media.zatashima.studio.model.TextInfo;
import com.media.zatashima.studio.view.AddTextView;

import java.util.ArrayList;

public class TextListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; deletes remove entries from the caller's list too.
     */
    private final ArrayList items;
    /**
     * Indexed by TextInfo.getFontPos; a position outside this list makes binding throw.
     */
    private final ArrayList fonts;
    private final TextListListener listener;
    private final LayoutInflater inflater;

    public TextListAdapter(Context context, ArrayList items, ArrayList fonts, TextListListener listener) {
        this.items = items;
        this.fonts = fonts;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public interface TextListListener {
        void onTextEdit(TextInfo textInfo);
        void onTextDelete();
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(Layouts.layoutTextItem, parent, false);
        TextViewHolder viewHolder = new TextViewHolder(view);
        TextViewHolder.getTextView(viewHolder).setEnableHandleTouchEvent(false);
        // Edit and delete both read the holder's position when tapped, since holders are reused
        // and rows shift after deletes.
        viewHolder.itemView.setOnClickListener(v -> onEditClicked(viewHolder, v));
        TextViewHolder.getDeleteView(viewHolder).setOnClickListener(v -> onDeleteClicked(viewHolder, v));
        return viewHolder;
    }

    private void onEditClicked(TextViewHolder viewHolder, View v) {
        int position = viewHolder.getBindingAdapterPosition();
        // Positions that AppUtils.isValidIndex rejects, such as -1 during a pending update, are
        // ignored.
        if (listener != null && AppUtils.isValidIndex(position, items)) {
            listener.onTextEdit((TextInfo) items.get(position));
        }
    }

    private void onDeleteClicked(TextViewHolder viewHolder, View v) {
        int position = viewHolder.getBindingAdapterPosition();
        if (listener != null && AppUtils.isValidIndex(position, items)) {
            // Remove the entry from the list, then delete its stored record
            TextInfo textInfo = (TextInfo) items.remove(position);
            // The list is changed before notifyItemRemoved, so the count the RecyclerView reads
            // already matches; the listener is told before delete runs on the removed entry.
            notifyItemRemoved(position);
            listener.onTextDelete();
            textInfo.delete();
        }
    }

    public void bindTextInfo(TextViewHolder viewHolder, int position) {
        TextInfo textInfo = (TextInfo) items.get(position);
        // The preview is redrawn from the TextInfo with the typeface at its font position.
        TextViewHolder.getTextView(viewHolder).applyTextInfo(textInfo, (Typeface) fonts.get(textInfo.getFontPos()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when an earlier entry is deleted.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTextInfo((TextViewHolder) holder, position);
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        private final AddTextView textView;
        private final ImageView deleteView;

        private TextViewHolder(View v) {
            super(v);
            this.textView = (AddTextView) v.findViewById(IdResources.idTextPreview);
            this.deleteView = (ImageView) v.findViewById(IdResources.idDelete);
        }

        static ImageView getDeleteView(TextViewHolder viewHolder) {
            return viewHolder.deleteView;
        }

        static AddTextView getTextView(TextViewHolder viewHolder) {
            return viewHolder.textView;
        }
    }
}
