/*
 * Shows sticker categories as rows, each hosting a nested grid RecyclerView driven by its own
 * StickerRowAdapter for one asset folder. loadAssets lists each folder's files into pendingUris,
 * in the same order as stickerAdapters. setEnabled(true) later hands each list to its row and
 * empties pendingUris. A sticker tap in any row reaches dispatchUri, which forwards the URI to
 * CategoryListener only while the adapter is enabled. release empties every row and drops the
 * context and both lists.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filters.AppUtils;
import app.resources.IdResources;
import app.resources.values.Integers;
import app.resources.Layouts;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerCategoryAdapter extends RecyclerView.Adapter {

  public interface CategoryListener {

    void onUriSelected(Uri uri);
  }

  private static class CategoryViewHolder extends RecyclerView.ViewHolder {

    private final RecyclerView recyclerView;

    public CategoryViewHolder(View view) {
      super(view);
      recyclerView = view.findViewById(IdResources.stickerList);
    }

    static RecyclerView getRecyclerView(CategoryViewHolder holder) {
      return holder.recyclerView;
    }
  }

  private final LayoutInflater inflater;

  private final CategoryListener listener;

  /**
   * One row adapter per category, in display order; position i of this adapter binds
   * stickerAdapters.get(i).
   */
  private final List<StickerRowAdapter> stickerAdapters = new ArrayList<>();

  /**
   * Index i holds the URIs for stickerAdapters.get(i) until setEnabled(true) delivers them.
   */
  private final List<List<Uri>> pendingUris = new ArrayList<>();

  private Context context;

  private boolean enabled = true;

  private int columnCount;

  public StickerCategoryAdapter(Fragment fragment, CategoryListener listener) {
    this.context = fragment.getContext();

    this.listener = listener;

    this.inflater = LayoutInflater.from(context);

    // Compact displays get 6 columns, and others read the stickerColumnCount integer resource; if
    // either lookup throws, 8 is used.
    try {
      columnCount =
          AppUtils.isCompactDisplay(this.context.getResources().getDisplayMetrics())
              ? 6
              : this.context.getResources().getInteger(Integers.stickerColumnCount);
    } catch (Exception e) {
      AppUtils.logException(e);
      columnCount = 8;
    }

    populateRows(fragment);
  }

  /**
   * Categories are fixed asset folders whose order here is their display order, and each row
   * forwards its taps to dispatchUri.
   */
  private void populateRows(Fragment fragment) {
    stickerAdapters.clear();

    StickerCategoryAdapter self = this;

    stickerAdapters.add(new StickerRowAdapter(fragment, "sticker/6", uri -> self.dispatchUri(uri)));
    stickerAdapters.add(new StickerRowAdapter(fragment, "sticker/4", uri -> self.dispatchUri(uri)));
    stickerAdapters.add(new StickerRowAdapter(fragment, "sticker/5", uri -> self.dispatchUri(uri)));
  }

  private void dispatchUri(Uri uri) {
    if (!enabled) {
      return;
    }

    if (listener == null) {
      return;
    }

    listener.onUriSelected(uri);
  }

  /**
   * reload clears each row's items and notifies their removal before the lists here are emptied;
   * afterwards getItemCount returns 0.
   */
  public void release() {
    for (StickerRowAdapter adapter : stickerAdapters) {
      adapter.reload();
    }

    context = null;
    stickerAdapters.clear();
    pendingUris.clear();
  }

  public void loadAssets() {
    try {
      for (int i = 0; i < stickerAdapters.size(); i++) {
        final List<Uri> categoryUris = new ArrayList<>();

        final StickerRowAdapter adapter = stickerAdapters.get(i);

        final String basePath = adapter.getKey();

        try {
          // list() can return null, and that directory then gets an empty list.
          String[] names = context.getAssets().list(basePath);

          if (names == null) {
            names = new String[0];
          }

          for (String name : names) {
            categoryUris.add(Uri.parse("file:///android_asset/" + basePath + File.separator + name));
          }
        } catch (IOException e) {
          AppUtils.logException(e);
        }

        pendingUris.add(categoryUris);
      }
    } catch (Exception e) {
      AppUtils.logException(e);
    }
  }

  // Loaded URIs are handed to the rows only once the adapter is enabled.
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    // The isValidIndex check covers pendingUris being shorter than stickerAdapters if loadAssets
    // stopped early. A row given an empty list keeps its old items, because setItems ignores empty
    // lists.
    if (enabled && !pendingUris.isEmpty()) {
      for (int i = 0; i < stickerAdapters.size(); i++) {
        if (AppUtils.isValidIndex(i, pendingUris)) {
          stickerAdapters.get(i).setItems(pendingUris.get(i));
        }
      }
      pendingUris.clear();
    }
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    // Binding only swaps the nested list's adapter, so one holder can show whichever category its
    // position needs.
    if (holder instanceof CategoryViewHolder) {
      CategoryViewHolder.getRecyclerView((CategoryViewHolder) holder)
          .setAdapter(stickerAdapters.get(position));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    CategoryViewHolder holder =
        new CategoryViewHolder(
            inflater.inflate(Layouts.itemStickerCategory, parent, false));

    RecyclerView view = CategoryViewHolder.getRecyclerView(holder);

    // Each nested list gets a GridLayoutManager with columnCount columns, set once when the holder
    // is created.
    view.setLayoutManager(new GridLayoutManager(context, columnCount));

    AppUtils.setItemAnimationDuration(view, 150);

    return holder;
  }

  @Override
  public int getItemCount() {
    return stickerAdapters.size();
  }
}
