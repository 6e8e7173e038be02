/*
 * Bottom sheet of rating choices that reports the user's pick through a four-method Listener. Each
 * row dismisses the sheet and calls one listener method: rate now, feedback, dismiss, or never
 * show. The never-show row first writes "notshow" = true to the "rateus" preferences. That row is
 * shown only when the same preferences record "okclicked" and more than three clicks, read once
 * when the dialog is built. Cancelling the sheet reports onDismiss, so each row click and each
 * cancel reports exactly one listener method.
 */
package app.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.databinding.StatsRowBinding;

import app.filters.AppUtils;

import com.media.zatashima.studio.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RateUsDialog extends BottomSheetDialog {
   /**
    * Shared launcher. The static show() forwards to it.
    */
   public static final RateUsDialog.Launcher launcher = new RateUsDialog.Launcher((DefaultConstructorMarker)null);

   public RateUsDialog(Activity context, final RateUsDialog.Listener onShowRateDialogListener) {
      super(context, R.style.BottomSheetDialogTheme);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(onShowRateDialogListener, "onShowRateDialogListener");
      StatsRowBinding binding = StatsRowBinding.inflate(context.getLayoutInflater(), null, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
      this.setContentView(binding.getRootView());
      binding.fourthStat.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            RateUsDialog.this.dismiss();
            onShowRateDialogListener.onRateNow();
         }
      });
      TextView thirdStat = binding.thirdStat;
      String format = "%s (%s)";
      Object[] args = new Object[]{context.getString(R.string.rate_feedback), context.getString(R.string.rate_feedback_note)};
      // Builds the feedback row text as "<feedback> (<note>)" from two string resources.
      String text = String.format(format, Arrays.copyOf(args, args.length));
      Intrinsics.checkNotNullExpressionValue(text, "format(...)");
      thirdStat.setText(text);
      thirdStat.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            RateUsDialog.this.dismiss();
            onShowRateDialogListener.onFeedback();
         }
      });
      binding.secondStat.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            RateUsDialog.this.dismiss();
            onShowRateDialogListener.onDismiss();
         }
      });
      final SharedPreferences preferences = context.getSharedPreferences("rateus", 0);
      // Read only once here, so changing these keys while the sheet is open does not change the
      // row. NO_OF_CLICKED defaults to 1 when absent.
      boolean bokClick = preferences.getBoolean("okclicked", false);
      int no_of_clicked = preferences.getInt("NO_OF_CLICKED", 1);
      // Example: okclicked true with NO_OF_CLICKED 4 shows this row. The defaults, false and 1,
      // hide it.
      View firstStat = binding.firstStat;
      firstStat.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("notshow", true);
            // apply() persists asynchronously. Readers in this process see the value at once, even
            // before it reaches disk.
            editor.apply();
            RateUsDialog.this.dismiss();
            onShowRateDialogListener.onNeverShow();
         }
      });
      // visible only when "okclicked" is set and the click count is above 3
      firstStat.setVisibility(!bokClick || no_of_clicked <= 3 ? View.GONE : View.VISIBLE);
      // Cancel fires when the sheet is cancelled, such as by a back press, but not on the
      // dismiss() calls above. Those rows therefore do not also report onDismiss.
      this.setOnCancelListener(new DialogInterface.OnCancelListener() {
         public final void onCancel(DialogInterface it) {
            onShowRateDialogListener.onDismiss();
         }
      });
   }

   public static final void show(FragmentActivity activity, RateUsDialog.Listener onShowRateDialogListener) {
      launcher.showDialog(activity, onShowRateDialogListener);
   }

   public static final class Launcher {
      public Launcher(DefaultConstructorMarker marker) {
         this();
      }

      private Launcher() {
      }

      public final void showDialog(FragmentActivity activity, RateUsDialog.Listener onShowRateDialogListener) {
         Intrinsics.checkNotNullParameter(activity, "activity");
         Intrinsics.checkNotNullParameter(onShowRateDialogListener, "onShowRateDialogListener");

         try {
            Dialog dialog = new RateUsDialog(activity, onShowRateDialogListener);
            // If building, preparing or showing the dialog throws, the error is logged and no
            // sheet appears.
            AppUtils.prepareDialog(null, dialog);
            dialog.show();
         } catch (Exception e) {
            AppUtils.logException(e);
         }

      }
   }

   /**
    * Receives the user's choice. The dialog calls exactly one of these per row click or cancel.
    */
   public interface Listener {
      void onDismiss();

      void onFeedback();

      void onNeverShow();

      void onRateNow();
   }
}
