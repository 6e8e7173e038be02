package listener;

import com.media.zatashima.studio.view.seekbar.widgets.ColorPickerSeekBar;

/** Follows a drag on a ColorPickerSeekBar: its start, each colour on the way and the colour let go on. */
public interface ColorChangeListener {
    void onStartTrackingTouch(ColorPickerSeekBar seekBar, int color, int progress);

    void onColorChange(ColorPickerSeekBar seekBar, int color, int progress);

    void onStopTrackingTouch(ColorPickerSeekBar seekBar, int color, int progress);
}
