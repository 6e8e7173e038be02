package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.resources.IdResources;
import app.resources.Layouts;
import app.resources.Styles;

/**
 * The app's progress dialog: a spinner beside an optional title and a message. It shows as soon
 * as it is made unless it is made hidden, and it cannot be cancelled unless a caller allows it.
 */
public class ActionBarController extends AppCompatDialog {
    private final View loadingView;
    private final TextView titleView;
    private final TextView messageView;

    public ActionBarController(Context context, boolean hidden) {
        super(context, Styles.alertDialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(Layouts.loadingDialog, null);
        loadingView = root.findViewById(IdResources.loadingBar);
        titleView = root.findViewById(IdResources.loadingTitle);
        messageView = root.findViewById(IdResources.loadingMessage);
        setContentView(root);
        setCancelable(false);
        if (!hidden) {
            show();
        }
    }

    public void show(boolean cancelable) {
        setCancelable(cancelable);
        show();
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /** Shows or hides the spinner; the texts stay. */
    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
