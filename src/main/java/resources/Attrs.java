package resources;

import com.media.zatashima.studio.R;

/** Styleable attributes of the app's views. */
public abstract class Attrs {
    public static int[] MaxHeightFrameLayout = R.styleable.MaxHeightFrameLayout;
    public static int MaxHeightFrameLayout_maxHeight = R.styleable.MaxHeightFrameLayout_maxHeight;
}
