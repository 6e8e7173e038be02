package com.media.zatashima.studio.view.seekbar.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.media.zatashima.studio.R;

/**
 * A seek bar of whole steps between a minimum and a maximum (dsb_min, dsb_max, dsb_value in XML)
 * that reports drags, changes and the release of the thumb to one listener.
 */
public class DiscreteSeekBar extends AppCompatSeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);

        /** After the thumb is let go and the value is final. */
        void onProgressReleased(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscreteSeekBar);
        setMax(a.getInt(R.styleable.DiscreteSeekBar_dsb_max, 100));
        setMin(a.getInt(R.styleable.DiscreteSeekBar_dsb_min, 0));
        setProgress(a.getInt(R.styleable.DiscreteSeekBar_dsb_value, getMin()));
        a.recycle();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
                listener.onProgressReleased(DiscreteSeekBar.this);
            }
        });
    }
}
