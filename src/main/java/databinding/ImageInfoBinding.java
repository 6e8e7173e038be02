/*
 * Collects the seven MyTextView fields of the image details layout, from name through location,
 * under one LinearLayout root. bind looks them up in field order and throws on the first that is
 * missing; inflate builds the root from the image info layout and binds it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.LayoutResources;
import com.media.zatashima.studio.view.MyTextView;

/** View binder for the image details page. */
public final class ImageInfoBinding {
  private final LinearLayout rootView;

  public final MyTextView name;

  public final MyTextView size;

  public final MyTextView resolution;

  public final MyTextView orientation;

  public final MyTextView dateTaken;

  public final MyTextView date;

  public final MyTextView location;

  private ImageInfoBinding(LinearLayout rootView, MyTextView name, MyTextView size, MyTextView resolution, MyTextView orientation, MyTextView dateTaken, MyTextView date, MyTextView location) {
    this.rootView = rootView;
    this.name = name;
    this.size = size;
    this.resolution = resolution;
    this.orientation = orientation;
    this.dateTaken = dateTaken;
    this.date = date;
    this.location = location;
  }

  public static ImageInfoBinding bind(View rootView) {
    // Each lookup first stores its ID here, so the message thrown after the block names the view
    // that broke out of it.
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
      id = IdResources.orientation;
      MyTextView orientation = ViewBindings.findChildViewById(rootView, id);
      if (orientation == null) {
        break bad_id;
      }
      id = IdResources.dateTaken;
      MyTextView dateTaken = ViewBindings.findChildViewById(rootView, id);
      if (dateTaken == null) {
        break bad_id;
      }
      id = IdResources.date;
      MyTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break bad_id;
      }
      id = IdResources.location;
      MyTextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break bad_id;
      }
      // All seven were found; the root itself is cast to LinearLayout, which fails with a
      // ClassCastException for any other root type.
      return new ImageInfoBinding((LinearLayout) rootView, name, size, resolution, orientation, dateTaken, date, location);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static ImageInfoBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the new view free to be placed by the caller.
    return bind(inflater.inflate(LayoutResources.imageInfo, null, false));
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
