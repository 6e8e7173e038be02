package app;

import android.view.View;

import com.media.zatashima.studio.ImageSelectorActivity;

/**
 * The picker's zoom-out, kept as its back/done action while a preview is open. Arguments come in
 * pairs per axis: the zoomed value first, then the grid cell's.
 */
public final class ZoomOutAction implements Runnable {
    private final ImageSelectorActivity host;
    private final int scaledW, visibleW, scaledH, visibleH, scaledX, visibleX, scaledY, visibleY;
    private final boolean showToolbar;
    private final long duration;
    private final View view;

    public ZoomOutAction(ImageSelectorActivity host, int scaledW, int visibleW, int scaledH, int visibleH,
                         int scaledX, int visibleX, int scaledY, int visibleY, boolean showToolbar, long duration, View view) {
        this.host = host;
        this.scaledW = scaledW;
        this.visibleW = visibleW;
        this.scaledH = scaledH;
        this.visibleH = visibleH;
        this.scaledX = scaledX;
        this.visibleX = visibleX;
        this.scaledY = scaledY;
        this.visibleY = visibleY;
        this.showToolbar = showToolbar;
        this.duration = duration;
        this.view = view;
    }

    @Override
    public void run() {
        ImageSelectorActivity.runZoomOutStatic(host, scaledW, visibleW, scaledH, visibleH,
                scaledX, visibleX, scaledY, visibleY, showToolbar, duration, view);
    }
}
