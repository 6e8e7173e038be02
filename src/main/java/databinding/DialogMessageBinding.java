/*
 * Looks up the title and message text views under a given root and holds them with that root;
 * inflate first builds the root from the dialog message layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for a titled message. */
public final class DialogMessageBinding {
  private final LinearLayout rootView;

  public final TextView title;

  public final TextView message;

  private DialogMessageBinding(LinearLayout rootView, TextView title, TextView message) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
  }

  public static DialogMessageBinding bind(View rootView) {
    // id tracks the ID being looked up, so the exception below names the first view that was not
    // found.
    int id = IdResources.title;
    bad_id: {
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break bad_id;
      }
      id = IdResources.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break bad_id;
      }
      // The root must be a LinearLayout, or this cast throws.
      return new DialogMessageBinding((LinearLayout) rootView, title, message);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static DialogMessageBinding inflate(LayoutInflater inflater) {
    // There is no parent, so the layout is inflated unattached.
    return bind(inflater.inflate(LayoutResources.dialogMessage, null, false));
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
