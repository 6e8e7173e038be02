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
     * Values are captured at construction. Arrays and views are held by reference, so changes the
     * caller makes before the click are seen.
     */
    public final AtomicBoolean running;

    public final RadioGroup radioGroup;

    public final FragmentActivity fragment;

    public final String fileName;

    public final int quality;

    public final boolean keepOriginal;

    public final boolean preview;

    public final float scale;

    public final int option;

    public final CheckBox checkBox;

    public final int[] sizeValues;

    public final int count;

    public final int[] extraValues;

    /**
     * Parameter order must mirror AppDialogs.startExport. The booleans, ints and int arrays can be
     * swapped without a compile error.
     */
    public FragmentOptionsClickListener(AtomicBoolean running,
            RadioGroup radioGroup, FragmentActivity fragment, String fileName, int quality, boolean keepOriginal, boolean preview,
            float scale, int option, CheckBox checkBox,
            int[] sizeValues, int count, int[] extraValues) {
        this.running = running;
        this.radioGroup = radioGroup;
        this.fragment = fragment;
        this.fileName = fileName;
        this.quality = quality;
        this.keepOriginal = keepOriginal;
        this.preview = preview;
        this.scale = scale;
        this.option = option;
        this.checkBox = checkBox;
        this.sizeValues = sizeValues;
        this.count = count;
        this.extraValues = extraValues;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Arguments follow the constructor order, with the dialog and clicked-button index
        // appended last.
        AppDialogs.startExport(
                this.running,
                this.radioGroup,
                this.fragment,
                this.fileName,
                this.quality,
                this.keepOriginal,
                this.preview,
                this.scale,
                this.option,
                this.checkBox,
                this.sizeValues,
                this.count,
                this.extraValues,
                dialogInterface,
                i
        );
    }
}
