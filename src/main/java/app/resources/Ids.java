/*
 * Mirrors the R.id entries of the home page tiles as static int fields that other code reads in
 * place of R.
 */
package app.resources;

import com.media.zatashima.studio.R;

/** The ids of the home page's tiles, one per job. */
public abstract class Ids
{
	public static int home_gallery = R.id.home_gallery;
	public static int home_camera = R.id.home_camera;
	public static int home_capture = R.id.home_capture;
	public static int home_preview = R.id.home_preview;
	public static int home_video = R.id.home_video;
	/**
	 * Each alt field names an R entry of its own, separate from home_preview or home_gallery, so
	 * every tile keeps a distinct id.
	 */
	public static int home_preview_alt = R.id.home_preview_alt;
	public static int home_capture_multi = R.id.home_capture_multi;
	public static int home_convert = R.id.home_convert;
	public static int home_gallery_alt = R.id.home_gallery_alt;
	public static int home_privacy = R.id.home_privacy;
	public static int home_settings = R.id.home_settings;
	public static int home_open = R.id.home_open;
}
