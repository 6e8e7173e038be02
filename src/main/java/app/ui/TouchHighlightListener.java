package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback: the touched view dims while pressed (and shrinks a little when asked) and
 * comes back on release. The touch is not consumed, so clicks still arrive.
 */
public class TouchHighlightListener implements View.OnTouchListener {
    private final boolean scale;

    public TouchHighlightListener(Context context, boolean scale) {
        this.scale = scale;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.5F);
            if (scale) {
                view.setScaleX(0.95F);
                view.setScaleY(0.95F);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1.0F);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
        }
        return false;
    }
}
