package hints;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.media.zatashima.studio.R;

/** A one-off hint: a card with a title, a message and an OK button laid over the activity's content. */
public final class WindowUtils {
    private WindowUtils() {
    }

    /** Shows the hint; its button takes it away, then runs onClick. */
    public static void showHint(Activity activity, int titleRes, int messageRes, View.OnClickListener onClick) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View hint = activity.getLayoutInflater().inflate(R.layout.hint_card, content, false);
        ((TextView) hint.findViewById(R.id.hintTitle)).setText(titleRes);
        ((TextView) hint.findViewById(R.id.hintMessage)).setText(messageRes);
        hint.findViewById(R.id.hintButton).setOnClickListener(view -> {
            dismissHint(activity);
            onClick.onClick(view);
        });
        content.addView(hint);
    }

    /** Takes away the hint shown over the activity, if one is. */
    public static void dismissHint(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View hint = content == null ? null : content.findViewById(R.id.hintCard);
        if (hint != null) content.removeView(hint);
    }
}
