/*
 * Captures export settings when a dialog is built and, on a click, forwards them unchanged to
 * AppDialogs.startExport, followed by the dialog and the clicked button id. The arrays, RadioGroup
 * and CheckBox are held by reference. Whatever they contain or show at click time is what gets
 * passed, not a snapshot taken at construction.
 */
package app.studio;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import com.media.zatashima.studio.controller.AppDialogs;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Dialog click listener that forwards its captured values to AppDialogs.startExport.
 */
public final class FragmentOptionsClickListener implements DialogInterface.OnClickListener {
    /**
     * The same AtomicBoolean instance is forwarded, so a change made by any holder of it is seen
     * by startExport.
     */
    public final AtomicBoolean running;

    public final RadioGroup radioGroup;

    public final FragmentActivity activity;

    public final String path;

    public final int delay;

    public final boolean flipVertical;

    public final boolean flipHorizontal;

    public final float scale;

    public final int rotation;

    public final CheckBox checkBox;

    public final int[] playbackMode;

    public final int frameCount;

    public final int[] optimizeLevel;

    /**
     * Stores the arguments as given, with no null checks or copies; the order matches the
     * forwarding in onClick.
     */
    public FragmentOptionsClickListener(AtomicBoolean running,
            RadioGroup radioGroup, FragmentActivity activity, String path, int delay, boolean flipVertical, boolean flipHorizontal,
            float scale, int rotation, CheckBox checkBox,
            int[] playbackMode, int frameCount, int[] optimizeLevel) {
        this.running = running;
        this.radioGroup = radioGroup;
        this.activity = activity;
        this.path = path;
        this.delay = delay;
        this.flipVertical = flipVertical;
        this.flipHorizontal = flipHorizontal;
        this.scale = scale;
        this.rotation = rotation;
        this.checkBox = checkBox;
        this.playbackMode = playbackMode;
        this.frameCount = frameCount;
        this.optimizeLevel = optimizeLevel;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppDialogs.startExport(
                this.running,
                this.radioGroup,
                this.activity,
                this.path,
                this.delay,
                this.flipVertical,
                this.flipHorizontal,
                this.scale,
                this.rotation,
                this.checkBox,
                this.playbackMode,
                this.frameCount,
                this.optimizeLevel,
                dialogInterface,
                i
        );
    }
}
