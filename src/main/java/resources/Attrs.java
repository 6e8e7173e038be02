package resources;

import com.media.zatashima.studio.R;

/** Attribute sets of the app's own views. */
public abstract class Attrs
{
	public static int[] MyTextView = R.styleable.MyTextView;
	public static int MyTextView_fontStyle = R.styleable.MyTextView_fontStyle;
	public static int[] MaxHeightFrameLayout = R.styleable.MaxHeightFrameLayout;
	public static int MaxHeightFrameLayout_maxHeight = R.styleable.MaxHeightFrameLayout_maxHeight;
}
