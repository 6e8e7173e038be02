/*
 * Bottom-sheet dialog with four list rows that all lead to one click handler supplied by the
 * caller. The constructor inflates the layout and sets the text of two rows through
 * AppUtils.setLabel with a "GIF" tag. It wires every row to a listener that dismisses the sheet
 * and then forwards the clicked view, so the callback tells the rows apart by the view it
 * receives. The static show goes through the shared Launcher, which prepares and shows the dialog
 * and only logs a failure.
 */
package app.editor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import app.databinding.LabelListBinding;

import app.filters.AppUtils;

import com.media.zatashima.studio.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GifShareDialog extends BottomSheetDialog {
   public static final GifShareDialog.Launcher launcher = new GifShareDialog.Launcher((DefaultConstructorMarker)null);

   public GifShareDialog(Activity context, final View.OnClickListener onClickCallback) {
      super(context, R.style.BottomSheetDialogTheme);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(onClickCallback, "onClickCallback");
      LabelListBinding binding = LabelListBinding.inflate(context.getLayoutInflater(), null, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
      this.setContentView(binding.getRootView());
      // Dismisses first, so the sheet is already closing when the callback acts on the chosen row.
      View.OnClickListener onClickListener = new View.OnClickListener() {
         public final void onClick(View it) {
            GifShareDialog.this.dismiss();
            onClickCallback.onClick(it);
         }
      };
      // Rows one and four keep the text from the layout. Only rows three and two get their text
      // set below.
      binding.listLabelOne.setOnClickListener(onClickListener);
      binding.listLabelFour.setOnClickListener(onClickListener);
      AppCompatTextView labelThree = binding.listLabelThree;
      // The text combines the "GIF" tag with a string resource through AppUtils.setLabel.
      AppUtils.setLabel(labelThree, "GIF", context.getString(R.string.gif_label_three));
      labelThree.setOnClickListener(onClickListener);
      AppCompatTextView labelTwo = binding.listLabelTwo;
      AppUtils.setLabel(labelTwo, "GIF", context.getString(R.string.gif_label_two));
      labelTwo.setOnClickListener(onClickListener);
   }

   public static final void show(FragmentActivity activity, View.OnClickListener onClickCallback) {
      launcher.showDialog(activity, onClickCallback);
   }

   public static final class Launcher {
      public Launcher(DefaultConstructorMarker marker) {
         this();
      }

      private Launcher() {
      }

      public final void showDialog(FragmentActivity activity, View.OnClickListener onClickCallback) {
         Intrinsics.checkNotNullParameter(activity, "activity");
         Intrinsics.checkNotNullParameter(onClickCallback, "onClickCallback");

         try {
            Dialog dialog = new GifShareDialog(activity, onClickCallback);
            // If building, preparing or showing the dialog throws, the error is logged and nothing
            // appears.
            AppUtils.prepareDialog(null, dialog);
            dialog.show();
         } catch (Exception e) {
            AppUtils.logException(e);
         }

      }
   }
}
