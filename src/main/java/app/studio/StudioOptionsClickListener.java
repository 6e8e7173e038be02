/*
 * Captures the settings for a processing run when a dialog is built. On a click it passes them
 * unchanged to AppDialogs.launchProcessing, followed by the dialog and the clicked button id. It
 * holds no logic of its own. The BitmapInfo objects, arrays, ResizeOptions and both RadioGroups
 * are kept by reference, so launchProcessing receives their state at click time.
 */
package app.studio;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.controller.AppDialogs;
import com.media.zatashima.studio.model.BitmapInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import callbacks.ResizeOptions;

/**
 * Dialog click listener that forwards its captured values to AppDialogs.launchProcessing.
 */
public final class StudioOptionsClickListener implements DialogInterface.OnClickListener {
    /**
     * The same AtomicBoolean instance is forwarded, so a change made by any holder of it is seen
     * by the others.
     */
    public final AtomicBoolean running;

    public final RadioGroup radioGroup;

    public final int[] intValues;

    public final StudioActivity activity;

    public final BitmapInfo baseInfo;

    public final BitmapInfo overlayInfo;

    public final BitmapInfo maskInfo;

    public final BitmapInfo borderInfo;

    public final BitmapInfo shadowInfo;

    public final float[] floatValues;

    public final int[] sizeValues;

    /**
     * Passed through without being read here.
     */
    public final ResizeOptions filter;

    public final int mode;

    public final boolean enabled;

    public final int index;

    public final RadioGroup styleGroup;

    public final int[] colors;

    public final int width;

    public final int height;

    public final BitmapInfo resultInfo;

    public final float[] matrixValues;

    public final boolean flipped;

    /**
     * Several parameters share a type: five BitmapInfo, two RadioGroup, the int and float arrays,
     * and width and height. Swapping two of them still compiles but forwards the wrong values, so
     * keep this order in step with onClick.
     */
    public StudioOptionsClickListener(AtomicBoolean running, RadioGroup radioGroup, int[] intValues, StudioActivity activity, BitmapInfo baseInfo, BitmapInfo overlayInfo,
            BitmapInfo maskInfo, BitmapInfo borderInfo, BitmapInfo shadowInfo,
            float[] floatValues, int[] sizeValues, ResizeOptions filter, int mode,
            boolean enabled, int index, RadioGroup styleGroup,
            int[] colors, int width, int height,
            BitmapInfo resultInfo, float[] matrixValues, boolean flipped) {
        this.running = running;
        this.radioGroup = radioGroup;
        this.intValues = intValues;
        this.activity = activity;
        this.baseInfo = baseInfo;
        this.overlayInfo = overlayInfo;
        this.maskInfo = maskInfo;
        this.borderInfo = borderInfo;
        this.shadowInfo = shadowInfo;
        this.floatValues = floatValues;
        this.sizeValues = sizeValues;
        this.filter = filter;
        this.mode = mode;
        this.enabled = enabled;
        this.index = index;
        this.styleGroup = styleGroup;
        this.colors = colors;
        this.width = width;
        this.height = height;
        this.resultInfo = resultInfo;
        this.matrixValues = matrixValues;
        this.flipped = flipped;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppDialogs.launchProcessing(
                this.running,
                this.radioGroup,
                this.intValues,
                this.activity,
                this.baseInfo,
                this.overlayInfo,
                this.maskInfo,
                this.borderInfo,
                this.shadowInfo,
                this.floatValues,
                this.sizeValues,
                this.filter,
                this.mode,
                this.enabled,
                this.index,
                this.styleGroup,
                this.colors,
                this.width,
                this.height,
                this.resultInfo,
                this.matrixValues,
                this.flipped,
                dialogInterface,
                i
        );
    }
}
