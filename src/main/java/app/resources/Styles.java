/*
 * Holds R.style ids as static int fields that other code reads in place of R.
 */
package app.resources;

import com.media.zatashima.studio.R;

/** Styles and themes of the app. */
public abstract class Styles
{
	public static int alertDialog = R.style.AlertDialogTheme;
	public static int fullScreenDialog = R.style.FullScreenDialog;
	public static int BottomSheetDialogTheme = R.style.BottomSheetDialogTheme;

	/**
	 * style_dialog and previewDialogStyle hold the same style id, as do BottomSheetDialogTheme and
	 * bottomSheetDialog.
	 */
	public static int style_dialog = R.style.PreviewDialog;
	public static int previewDialogStyle = R.style.PreviewDialog;
	public static int Translucent = R.style.Translucent;
	public static int videoPreviewDialog = R.style.VideoPreviewDialog;
	public static int bottomSheetDialog = R.style.BottomSheetDialogTheme;
}
