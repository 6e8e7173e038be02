/*
 * Binds the seven text views of the details layout to typed fields. bind looks each child up by id
 * in a fixed order and stops at the first that is absent, reporting that view's resource name.
 * inflate builds the layout with no parent and passes its root to bind. The root has to be a
 * LinearLayout, because bind casts it to one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.LayoutResources;
import com.media.zatashima.studio.view.MyTextView;

/** View binder for the GIF or video details page. */
public final class VideoInfoBinding {
  private final LinearLayout rootView;

  public final MyTextView name;

  public final MyTextView size;

  public final MyTextView resolution;

  public final MyTextView frames;

  public final MyTextView duration;

  public final MyTextView location;

  public final MyTextView date;

  private VideoInfoBinding(LinearLayout rootView, MyTextView name, MyTextView size, MyTextView resolution, MyTextView frames, MyTextView duration, MyTextView location, MyTextView date) {
    this.rootView = rootView;
    this.name = name;
    this.size = size;
    this.resolution = resolution;
    this.frames = frames;
    this.duration = duration;
    this.location = location;
    this.date = date;
  }

  /**
   * Each lookup first stores its id in id. When a lookup returns null, the break leaves the
   * labelled block while id still names that view, so the message names it. For example, if size
   * is absent, id holds IdResources.size when the throw runs.
   */
  public static VideoInfoBinding bind(View rootView) {
    int id = IdResources.name;
    bad_id: {
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break bad_id;
      }
      id = IdResources.size;
      MyTextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break bad_id;
      }
      id = IdResources.resolution;
      MyTextView resolution = ViewBindings.findChildViewById(rootView, id);
      if (resolution == null) {
        break bad_id;
      }
      id = IdResources.frames;
      MyTextView frames = ViewBindings.findChildViewById(rootView, id);
      if (frames == null) {
        break bad_id;
      }
      id = IdResources.duration;
      MyTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break bad_id;
      }
      id = IdResources.location;
      MyTextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break bad_id;
      }
      id = IdResources.date;
      MyTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break bad_id;
      }
      // Reached only when all seven views were found. A root of any other view type fails here
      // with a ClassCastException.
      return new VideoInfoBinding((LinearLayout) rootView, name, size, resolution, frames, duration, location, date);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static VideoInfoBinding inflate(LayoutInflater inflater) {
    // It is inflated with a null parent and attachToRoot false, so the caller must add the
    // returned root to a container itself.
    return bind(inflater.inflate(LayoutResources.videoInfo, null, false));
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
