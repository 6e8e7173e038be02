package app.editor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.filters.AppUtils;

import app.ui.TouchHighlightListener;

import app.resources.Styles;

import app.databinding.MessageBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MessageDialog extends BottomSheetDialog {

    /**
     * A companion object for [MessageDialog], providing a centralized and convenient way
     * to show the dialog.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Creates a new [MessageDialog].
     *
     * @param context The [Activity] context used to create the dialog.
     * @param title The title to be displayed in the dialog's header.
     * @param msg The main message text to be displayed in the dialog's body.
     */
    public MessageDialog(Activity context, String title, final String msg) {
        super(context, Styles.BottomSheetDialogTheme);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(msg, "msg");

        // Inflate the layout using View Binding
        MessageBinding binding = MessageBinding.inflate(context.getLayoutInflater(), null, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");

        // Set the dialog content
        setContentView(binding.getRootView());

        // Set up the cancel button to dismiss the dialog when clicked
        final MessageDialog msgDialog = this;
        binding.cancelButton.setOnClickListener((view) -> {
            handleButtonClick(msgDialog, view);
        });
        View cancelButton = binding.cancelButton;
        // Set the TouchHighlightListener
        cancelButton.setOnTouchListener(new TouchHighlightListener(cancelButton.getContext(), true)); // Using view's context

        binding.titleText.setText(title);

        binding.messageText.setText(msg);
    }

    /**
     * Handles the click event for the cancel button by dismissing the dialog.
     *
     * @param this$0 The instance of [MessageDialog] itself.
     * @param view The [View] that was clicked.
     */
    private static final void handleButtonClick(MessageDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    /**
     * A convenience function to create and show a [MessageDialog].
     *
     * @param activity The [FragmentActivity] to show the dialog from.
     * @param title The title of the message.
     * @param msg The message to display.
     */
    public static final void show(FragmentActivity activity, String title, String msg) {
        companion.show(activity, title, msg);
    }

    /**
     * A companion object that provides a factory method to easily show the [MessageDialog].
     */
    public static final class Companion {
        private Companion() {
        }

        // Default constructor marker for Kotlin
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Shows the message dialog.
         *
         * @param activity The [FragmentActivity] to show the dialog from.
         * @param title The title of the message.
         * @param msg The message to display.
         */
        public final void show(FragmentActivity activity, String title, String msg) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(msg, "msg");

            try {
                Dialog dialog = new MessageDialog(activity, title, msg);
                // Use AppUtils to set up the dialog, then show it.
                String tag = null;
                AppUtils.prepareDialog(tag, dialog);
                dialog.show();
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }
}
