package app.resources;

import com.media.zatashima.studio.R;

public abstract class LayoutResources
{
	public static int imageTextRow = R.layout.image_text_row;

	public static int dialogConfirm = R.layout.dialog_confirm;
}
