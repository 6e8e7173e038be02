/*
 * Binds the icon-and-title row. inflate() builds the layout and passes its root to bind(), which
 * looks up both required children and wraps them with the root. The first child not found stops
 * the lookup and throws, naming that child's resource id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for an icon above a title. */
public final class ImageTextRowBinding {
  private final LinearLayout rootView;

  public final ImageView iconView;

  public final TextView titleView;

  private ImageTextRowBinding(LinearLayout rootView, ImageView iconView, TextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleView = titleView;
  }

  public static ImageTextRowBinding bind(View rootView) {
    int id = IdResources.iconView;
    // The labelled block lets either failed lookup jump straight to the single throw. Because id
    // is reassigned before each lookup, it still holds the id of the view that was missing.
    bad_id: {
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break bad_id;
      }
      id = IdResources.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break bad_id;
      }
      return new ImageTextRowBinding((LinearLayout) rootView, iconView, titleView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static ImageTextRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the row itself for bind(); parent only supplies
    // layout params. The view is added by hand afterwards, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(LayoutResources.imageTextRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRootView() {
    return rootView;
  }
}
