/*
 * Dialog fragment that lists shape entries and persists which of them are not expanded.
 * onCreateView inflates the binding, reads the pro flag from the arguments and calls
 * setupShapeList. That method builds the entries, sets expanded to false on each one whose
 * getSortKey() is in the JSON array loaded from the shape store, and attaches a grid adapter. The
 * close button and a back press both run saveShapes, which collects and sorts the keys of
 * non-expanded entries, writes their JSON only when it changed, then dismisses. The binding and
 * the store are released together in onDestroyView.
 */
package app.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.BannerAds;

import adapters.ShapeAdapter;

import app.databinding.PlaylistPanelBinding;

import app.filters.AppUtils;
import app.filters.OptionsMenuFactory;

import com.media.zatashima.studio.R;

import app.data.ShapeStore;

import com.google.gson.Gson;

import gallery.model.SectionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShapePickerFragment extends BaseDialogFragment {
   private PlaylistPanelBinding binding;
   /**
    * Assigned in setupShapeList before any read. saveShapes walks these same SectionItem objects,
    * so their expanded state at close time is what gets saved.
    */
   private List<SectionItem> shapeList;
   /**
    * The JSON as loaded from the store, compared in saveShapes to skip an unchanged write. It
    * stays null if reading the store throws.
    */
   private String savedHiddenIds;
   /**
    * The store is created on first use and closed in onDestroyView().
    */
   private final Lazy shapeStore$delegate = LazyKt.lazy(ShapeStoreProvider.INSTANCE);
   /**
    * Created by ShapeGsonProvider on first use and shared by the load and the save.
    */
   private final Lazy gson$delegate = LazyKt.lazy(ShapeGsonProvider.INSTANCE);
   /**
    * Single shared launcher. The static show() forwards to it, and it passes the pro flag under
    * "enable_pro_shapes".
    */
   public static final ShapePickerFragment.Launcher launcher = new ShapePickerFragment.Launcher(null);

   private final ShapeStore getShapeStore() {
      return (ShapeStore)shapeStore$delegate.getValue();
   }

   private final Gson getGson() {
      return (Gson)gson$delegate.getValue();
   }

   private final void initAds() {
      getTracker().initBanner(this.getActivity());
      // The banner loads through runWhenReady here, and again directly in onNetworkConnected.
      this.runWhenReady(() -> showBanner(AppUtils.showAds));
   }

   private final void setupShapeList(boolean flag) {
      this.getBinding().emptyText.setText(this.getString(R.string.shape_picker_title));
      this.getBinding().closeButton.setOnClickListener(view -> saveShapes());
      // Builds a fresh entry list for the pro flag. Entries keep the expanded state the factory
      // gave them unless the saved keys below clear it.
      List list = OptionsMenuFactory.buildMenuEntries(flag, false);
      Intrinsics.checkNotNullExpressionValue(list, "initShapeList(...)");
      this.shapeList = list;

      try {
         this.savedHiddenIds = this.getShapeStore().getHiddenShapes();
         AppUtils.log("TAG12345", "hide shapes: " + this.savedHiddenIds);
         // Parses the stored JSON as an integer array. A null result skips the loop, and malformed
         // JSON lands in the catch with the list unchanged.
         Object num = this.getGson().fromJson(this.savedHiddenIds, Integer[].class);

         Integer[] arr = (Integer[]) num;
         if (num != null) {
            List shapeList = this.shapeList;
            Iterator iterator = null;
            if (shapeList == null) {
               Intrinsics.throwUninitializedPropertyAccessException("shapeList");
               shapeList = null;
            }

            iterator = ((Iterable)shapeList).iterator();

            // shapes whose ids were saved as hidden start unselected
            while(iterator.hasNext()) {
               SectionItem shape = (SectionItem)iterator.next();
               // binarySearch needs arr sorted ascending, which saveShapes guarantees for what it
               // writes. Example with stored "[1,4]": an entry with sort key 4 finds index 1 and
               // is collapsed; one with key 3 gets a negative result and is untouched.
               if (Arrays.binarySearch(arr, shape.getSortKey()) >= 0) {
                  shape.setExpanded(false);
               }
            }
         }
      } catch (Exception e) {
         // A load or parse failure is only logged, and the picker still opens with every entry as
         // built.
         AppUtils.logException(e);
      }

      RecyclerView recyclerView = this.getBinding().playlistRecycler;
      // The column count comes from the grid_span_count integer resource.
      GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), recyclerView.getResources().getInteger(R.integer.grid_span_count));
      recyclerView.setLayoutManager(layoutManager);
      AppUtils.setItemAnimationDuration(recyclerView, 350);
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
            // canScrollVertically(-1) is true once the list is scrolled away from its top. The
            // container style is updated on every scroll to match.
            applyStyle(getBinding().listContainer, recyclerView.canScrollVertically(-1));
         }
      });
      LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this.getActivity(), R.anim.layout_fall_down_anim);
      recyclerView.setLayoutAnimation(controller);
      ShapeAdapter adapter = null;
      // The adapter is built only when getActivity() is non-null. Otherwise the recycler is left without
      // one.
      if (this.getActivity() != null) {
         List items = this.shapeList;
         if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shapeList");
            items = null;
         }

         adapter = new ShapeAdapter(this, items);
      }

      recyclerView.setAdapter(adapter);
      // Plays the fall-down layout animation on the next layout pass.
      recyclerView.scheduleLayoutAnimation();
   }

   private final void showBanner(boolean enabled) {
      BannerAds.loadBanner(this, this.getBinding().contentFrame, 3, false, enabled);
   }

   /**
    * Static entry point, equivalent to launcher.showDialog.
    */
   public static final void show(FragmentActivity activity, boolean showPremiumShapes) {
      launcher.showDialog(activity, showPremiumShapes);
   }

   private final void saveShapes() {
      // When allowClick() is false this returns without saving and without calling dismiss().
      if (!this.allowClick()) {
         return;
      }

      try {
         ArrayList<Integer> savedShapeList = new ArrayList<>();
         List shapeList = this.shapeList;
         if (shapeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shapeList");
            shapeList = null;
         }

         Iterator iterator = shapeList.iterator();

         while(iterator.hasNext()) {
            SectionItem shape = (SectionItem)iterator.next();
            // Each entry that is not expanded adds its sort key, so the saved array lists what to
            // collapse on the next open.
            if (!shape.isExpanded()) {
               savedShapeList.add(shape.getSortKey());
            }
         }

         // kept sorted so the ids can be binary-searched when loaded again
         CollectionsKt.sort(savedShapeList);
         // Serialises as a JSON array. For example, [1, 4] becomes "[1,4]", and an empty list
         // becomes "[]".
         String str = this.getGson().toJson(savedShapeList);
         if (str != null) {
            AppUtils.log("TAG12345", "str: " + str);
            // Because both strings come from sorted lists, an unchanged set compares equal and no
            // write happens.
            if (!Intrinsics.areEqual(str, this.savedHiddenIds)) {
               AppUtils.log("TAG12345", "save: " + this.getShapeStore().saveHiddenShapes(str));
            }
         }
         // Removes the scroll listener before dismissal so it cannot reach the binding after it is
         // cleared.
         this.getBinding().playlistRecycler.clearOnScrollListeners();
      } catch (Exception e) {
         AppUtils.logException(e);
      } finally {
         // dismiss() sits in finally, so it runs even when saving throws.
         this.dismiss();
      }

   }

   /**
    * Valid only between onCreateView and onDestroyView(). Outside that span binding is null and this throws.
    */
   private final PlaylistPanelBinding getBinding() {
      PlaylistPanelBinding current = this.binding;
      Intrinsics.checkNotNull(current);
      return current;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // The binding is set before setupShapeList and initAds, which both go through getBinding().
      this.binding = PlaylistPanelBinding.inflate(inflater, container, false);
      boolean enablePro = false;
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         // Missing arguments or a missing key leave the flag false.
         enablePro = arguments.getBoolean("enable_pro_shapes", false);
      }

      this.setupShapeList(enablePro);
      this.initAds();
      RelativeLayout root = this.getBinding().getRootView();
      Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
      return root;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // From here on getBinding() throws. getShapeStore() creates the store first if it was never
      // accessed, and then closes it.
      this.binding = null;
      this.getShapeStore().close();
   }

   @Override
   protected void onBackPressed() {
      // Same path as the close button: save, then dismiss, unless allowClick() refuses.
      this.saveShapes();
   }

   @Override
   protected void onNetworkConnected() {
      super.onNetworkConnected();
      this.showBanner(AppUtils.showAds);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Sets the normal dialog style with PickerDialogTheme in onCreate, before the dialog is
      // created.
      this.setStyle(0, R.style.PickerDialogTheme);
   }

   public static final class Launcher {
      public Launcher(DefaultConstructorMarker marker) {
         this();
      }

      private Launcher() {
      }

      public final void showDialog(FragmentActivity activity, boolean showPremiumShapes) {
         Intrinsics.checkNotNullParameter(activity, "activity");

         // Any exception while building or showing the fragment is reported as a generic error
         // toast.
         try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("enable_pro_shapes", showPremiumShapes);
            ShapePickerFragment dialog = new ShapePickerFragment();
            dialog.setArguments(bundle);
            dialog.show(activity.getSupportFragmentManager(), null);
         } catch (Exception e) {
            Toast.makeText(activity, R.string.error_generic, Toast.LENGTH_LONG).show();
         }

      }
   }

}
