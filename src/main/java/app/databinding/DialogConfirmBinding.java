/*
 * Inflates the confirm sheet's layout with no parent and returns a binding holding its root and
 * its one required button. If the layout lacks that button, it fails at once with a
 * NullPointerException naming the button's resource, rather than returning a binding with a null
 * field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for the sheet shown while a rewarded ad loads. */
public final class DialogConfirmBinding {
  private final LinearLayout rootView;

  public final Button cancelButton;

  private DialogConfirmBinding(LinearLayout rootView, Button cancelButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
  }

  public static DialogConfirmBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(LayoutResources.dialogConfirm, null, false);
    int id = IdResources.cancelButton;
    Button cancelButton = ViewBindings.findChildViewById(root, id);
    if (cancelButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    // The cast requires the layout's root to be a LinearLayout; any other root throws
    // ClassCastException here.
    return new DialogConfirmBinding((LinearLayout) root, cancelButton);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
