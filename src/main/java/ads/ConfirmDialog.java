/*
 * Shows a non-cancelable bottom sheet whose only exit is its cancel button. A click dismisses the
 * sheet and then calls the caller's listener. The dismissed flag, set by every dismiss, makes any
 * later click do nothing, so the listener runs at most once per dialog. show wraps construction
 * and display, and returns null if either throws.
 */
package ads;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.databinding.DialogConfirmBinding;
import app.filters.AppUtils;
import app.resources.ResourceTable20;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ConfirmDialog extends BottomSheetDialog {
    public static final Companion Companion = new Companion();
    private boolean dismissed;

    public ConfirmDialog(Activity context,
                   View.OnClickListener onCancelListener){
        super(context, ResourceTable20.bottomSheetDialogTheme);
        final DialogConfirmBinding binding = DialogConfirmBinding.inflate(
                context.getLayoutInflater()
        );
        setContentView(binding.getRoot());
        binding.cancelButton.setOnClickListener(view -> onCancelClicked(this, onCancelListener, view));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private static final void onCancelClicked(ConfirmDialog this$0, View.OnClickListener onCancelListener, View v) {
        final boolean canceledBefore = this$0.dismissed;
        if(canceledBefore) return;
        this$0.dismiss();
        onCancelListener.onClick(v);
    }

    public static final ConfirmDialog show(FragmentActivity activity, View.OnClickListener listener) {
        return Companion.show(activity, listener);
    }

    @Override
    public void dismiss() {
        // The flag is set before calling super, so it holds even when the underlying dismiss
        // throws; that exception is only logged.
        dismissed = true;
        try {
            super.dismiss();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final ConfirmDialog show(FragmentActivity activity, final View.OnClickListener onCancelListener) {
            ConfirmDialog dialog = null;
            try {
                ConfirmDialog newDialog = new ConfirmDialog(activity, onCancelListener);
                // Prepared with a null first argument before showing; a failure here or in show is
                // logged, and null is returned.
                AppUtils.prepareDialog(null, newDialog);
                newDialog.show();
                dialog = newDialog;
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            return dialog;
        }
    }
}
