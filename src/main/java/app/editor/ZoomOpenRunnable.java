/*
 * Holds every argument of MediaViewerFragment.startZoomIn so that the call can be handed around as
 * a Runnable and made later. Its only behaviour is that call, with the values fixed at
 * construction.
 */
package app.editor;

import android.view.View;

/** Plays the viewer's zoom back into its grid cell with the ranges it was built with. */
final class ZoomOpenRunnable implements Runnable {
    private final MediaViewerFragment fragment;
    /**
     * Passed to startZoomIn unchanged, as from/to pairs in this order: width, height, x, then y.
     */
    private final int widthFrom, widthTo, heightFrom, heightTo, xFrom, xTo, yFrom, yTo;
    private final boolean enableHint;
    private final long duration;
    private final View sourceView;

    /**
     * Only stores its arguments, so building the object starts nothing until run is called.
     */
    ZoomOpenRunnable(MediaViewerFragment fragment, int widthFrom, int widthTo, int heightFrom, int heightTo,
                     int xFrom, int xTo, int yFrom, int yTo, boolean enableHint, long duration, View sourceView) {
        this.fragment = fragment;
        this.widthFrom = widthFrom;
        this.widthTo = widthTo;
        this.heightFrom = heightFrom;
        this.heightTo = heightTo;
        this.xFrom = xFrom;
        this.xTo = xTo;
        this.yFrom = yFrom;
        this.yTo = yTo;
        this.enableHint = enableHint;
        this.duration = duration;
        this.sourceView = sourceView;
    }

    @Override
    public void run() {
        // Only reads final fields, so each run repeats the identical call.
        MediaViewerFragment.startZoomIn(fragment, widthFrom, widthTo, heightFrom, heightTo, xFrom, xTo,
                yFrom, yTo, enableHint, duration, sourceView);
    }
}
