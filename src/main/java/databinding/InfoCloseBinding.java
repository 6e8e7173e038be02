/*
 * Wraps a given root view and the close image view found under it; there is no inflate, so the
 * root must come from an existing layout.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;

/** View binder for the close button of a details page. */
public final class InfoCloseBinding {
  private final View rootView;

  public final ImageView closeButton;

  private InfoCloseBinding(View rootView, ImageView closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  public static InfoCloseBinding bind(View rootView) {
    // Kept in id so the exception can name the missing close button.
    int id = IdResources.closeButton;
    bad_id: {
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break bad_id;
      }
      // The root is kept as a plain View, with no cast.
      return new InfoCloseBinding(rootView, closeButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public View getRoot() {
    return rootView;
  }
}
