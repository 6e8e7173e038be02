/*
 * Builds a bottom sheet from a subtitle row layout whose primary text shows two strings joined by
 * a space, and whose primary and secondary texts both dismiss the sheet before passing the tapped
 * view to the caller's listener. The nested Factory creates, prepares and shows the sheet in one
 * step, and the static show method goes through the shared FACTORY instance.
 */
package app.editor;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.filters.AppUtils;

import app.resources.Strings;
import app.resources.Styles;

import app.databinding.SubtitleRowBinding;

public final class ActionSheetDialog2 extends BottomSheetDialog {
    public static final Factory FACTORY = new Factory();

    public ActionSheetDialog2(Activity activity, View.OnClickListener onClick) {
        super(activity, Styles.bottomSheetDialog);
        SubtitleRowBinding inflate = SubtitleRowBinding.inflate(activity.getLayoutInflater(), null, false);
        setContentView(inflate.getRootView());
        AppCompatTextView button = inflate.primaryText;
        // Joins the two strings with one space.
        String format = String.format("%s %s", activity.getString(Strings.sheetActionStart), activity.getString(Strings.sheetActionEnd));
        button.setText(format);
        button.setOnClickListener(view -> {
            onConfirmClick(ActionSheetDialog2.this, onClick, view);
        });
        inflate.secondaryText.setOnClickListener(view2 -> {
            onCancelClick(ActionSheetDialog2.this, onClick, view2);
        });
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Returns null when building, preparing or showing throws, after logging the exception, so
         * callers must check the result before using the dialog.
         */
        public final ActionSheetDialog2 create(Activity activity, View.OnClickListener onClick) {
            ActionSheetDialog2 actionDialog = null;
            try {
                ActionSheetDialog2 dialog = new ActionSheetDialog2(activity, onClick);
                AppUtils.prepareDialog(null, dialog);
                dialog.show();
                actionDialog = dialog;
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            return actionDialog;
        }
    }

    public static final ActionSheetDialog2 show(Activity activity, View.OnClickListener onClick) {
        return FACTORY.create(activity, onClick);
    }

    /**
     * Dismisses before calling the listener, so the listener runs with the sheet already closing;
     * the clicked view it receives is what separates this tap from a cancel tap.
     */
    private static final void onConfirmClick(ActionSheetDialog2 actionSheetDialog2, View.OnClickListener onClick, View view) {
        actionSheetDialog2.dismiss();
        onClick.onClick(view);
    }

    /**
     * Does the same as onConfirmClick; only the view passed on differs.
     */
    private static final void onCancelClick(ActionSheetDialog2 actionSheetDialog2, View.OnClickListener onClick, View view) {
        actionSheetDialog2.dismiss();
        onClick.onClick(view);
    }
}
