package app.editor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.filters.AppUtils;

import app.resources.Styles;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.databinding.LabelGridBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

// ---------------- ACTION SHEET DIALOG ----------------
public final class ActionSheetDialog extends BottomSheetDialog {

    /**
     * A companion object for [ActionSheetDialog], providing a centralized and convenient way
     * to show the bottom sheet dialog.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Creates a new [ActionSheetDialog].
     *
     * @param context The [Activity] context used to create the dialog and its UI.
     * @param onClickCallback The [View.OnClickListener] to handle clicks on the action items.
     *                        This listener will be triggered with the clicked [View] as its argument.
     */
    public ActionSheetDialog(Activity context, View.OnClickListener onClickCallback) {
        // The theme goes to the super constructor, which Java requires to run first, so the null
        // checks come after it.
        super(context, Styles.BottomSheetDialogTheme);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onClickCallback, "onClickCallback");

        // Inflated with no parent and not attached; setContentView below attaches the root.
        LabelGridBinding binding = LabelGridBinding.inflate(context.getLayoutInflater(), null, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");

        setContentView(binding.getRootView());

        final ActionSheetDialog dialog = this;
        // One listener serves all four items, so the callback has to tell them apart by the view
        // it receives.
        View.OnClickListener listener = (view) -> {
            handleButtonClick(dialog, onClickCallback, view);
        };

        binding.labelThree.setOnClickListener(listener);
        binding.labelFour.setOnClickListener(listener);
        binding.labelOne.setOnClickListener(listener);
        binding.labelTwo.setOnClickListener(listener);
    }

    /**
     * Handles click events for the action items by dismissing the dialog
     * and then executing the provided callback.
     */
    private static final void handleButtonClick(ActionSheetDialog this$0, View.OnClickListener $onClickCallback, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($onClickCallback, "$onClickCallback");
        // Dismissing first means the sheet is already closing when the callback runs, and it stays
        // dismissed even if the callback throws.
        this$0.dismiss();
        $onClickCallback.onClick(view);
    }

    /**
     * A convenience function to create and show an [ActionSheetDialog].
     *
     * @param activity The [FragmentActivity] to show the dialog from.
     * @param listener The callback to handle clicks on the action items.
     */
    public static final void show(FragmentActivity activity, View.OnClickListener listener) {
        companion.show(activity, listener);
    }

    /**
     * A companion object that provides a factory method to easily show the [ActionSheetDialog].
     */
    public static final class Companion {
        private Companion() {
        }

        // Default constructor marker for Kotlin
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Shows the action sheet dialog.
         *
         * @param activity The [FragmentActivity] to show the dialog from.
         * @param onClickCallback The callback to handle clicks on the action items.
         */
        public final void show(FragmentActivity activity, View.OnClickListener onClickCallback) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(onClickCallback, "onClickCallback");

            // Any exception while building, setting up or showing is logged and swallowed; the
            // caller gets no sign that nothing appeared.
            try {
                Dialog dialog = new ActionSheetDialog(activity, onClickCallback);
                String tag = null;
                AppUtils.prepareDialog(tag, dialog);
                dialog.show();
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }
}
