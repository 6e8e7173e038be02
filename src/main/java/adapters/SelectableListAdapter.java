/*
 * Lists typefaces as text rows, draws each label in its own typeface, and colors one selected row
 * differently. setSelected moves the selection and redraws both the old and the new row. A bind
 * whose first payload is UPDATE_SELECTED_PAYLOAD only recolors the label, while any other bind
 * sets both the typeface and the color. Taps report the row's position to an OnItemClickListener.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.filters.AppUtils;
import app.resources.Colors;
import app.resources.IdResources;
import app.resources.Layouts;

public class SelectableListAdapter extends RecyclerView.Adapter {
    /**
     * Each element is cast to Typeface when bound; a null list counts as empty.
     */
    private final ArrayList items;
    private final LayoutInflater inflater;
    private final int defaultColor;
    private final int selectedColor;
    private final OnItemClickListener listener;
    /**
     * Index of the highlighted row, which starts at 0 so the first row is selected.
     */
    private int selectedPosition = 0;
    /**
     * Label size in pixels, applied only when a holder is created, so setTextSize affects rows
     * inflated afterwards but not existing ones.
     */
    private int textSize = 32;

    public SelectableListAdapter(Context context, ArrayList arrayList, OnItemClickListener onItemClickListener) {
        this.items = arrayList;
        this.inflater = LayoutInflater.from(context);
        this.listener = onItemClickListener;
        this.defaultColor = AppUtils.getColor(context, Colors.itemText);
        this.selectedColor = AppUtils.getColor(context, Colors.itemTextSelected);
    }

    private void handleClick(TextHolder textHolder, View view) {
        int k = textHolder.getBindingAdapterPosition();
        // Nothing is reported when there is no listener or when AppUtils.isValidIndex rejects the
        // holder's position.
        if (this.listener != null && AppUtils.isValidIndex(k, this.items)) {
            this.listener.onItemClick(k);
        }
    }

    private void updateColor(TextHolder textHolder, int i) {
        TextHolder.getLabel(textHolder).setTextColor(i == this.selectedPosition ? this.selectedColor : this.defaultColor);
    }

    public void bindItem(TextHolder textHolder, int i) {
        TextHolder.getLabel(textHolder).setTypeface((Typeface) this.items.get(i));
        updateColor(textHolder, i);
    }

    public void bindPayload(TextHolder textHolder, int i, List list) {
        if (list.isEmpty() || !"UPDATE_SELECTED_PAYLOAD".equals(list.get(0))) {
            // The base method forwards to the two-argument onBindViewHolder, so an empty or
            // unmatched payload leads to a full bind through bindItem.
            super.onBindViewHolder(textHolder, i, list);
        } else {
            // Only the color depends on the selection, so the typeface is left as it was.
            updateColor(textHolder, i);
        }
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        TextHolder textHolder = new TextHolder(this.inflater.inflate(Layouts.fontItem, viewGroup, false));
        // COMPLEX_UNIT_PX takes textSize as raw pixels, with no density scaling.
        TextHolder.getLabel(textHolder).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
        textHolder.itemView.setOnClickListener(view -> handleClick(textHolder, view));
        return textHolder;
    }

    public void setSelected(int i) {
        try {
            if (AppUtils.isValidIndex(i, this.items)) {
                // The previous index is kept before overwriting so both it and the new one are
                // redrawn; an invalid index changes nothing.
                int i2 = this.selectedPosition;
                this.selectedPosition = i;
                // Moving the selection from 2 to 5 redraws rows 2 and 5; setting the same index
                // again redraws that row twice.
                notifyItemChanged(i2);
                notifyItemChanged(i);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void setTextSize(int i) {
        this.textSize = i;
    }

    @Override
    public int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((TextHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        bindPayload((TextHolder) viewHolder, position, list);
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    /**
     * Wraps the label view; the constructor is private, so holders come only from
     * onCreateViewHolder.
     */
    public static class TextHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        private TextHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(IdResources.fontLabel);
        }

        static TextView getLabel(TextHolder textHolder) {
            return textHolder.label;
        }
    }
}
