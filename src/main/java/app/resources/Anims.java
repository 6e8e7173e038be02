package app.resources;

import com.media.zatashima.studio.R;

/** Animations of the app. */
public abstract class Anims
{
	public static int infoItemIn = R.anim.info_item_in;

	public static int enter = R.anim.enter_transition;
}
