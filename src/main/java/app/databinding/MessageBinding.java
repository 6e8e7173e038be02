/*
 * Binds the message sheet's cancel, title and message texts to its root. inflate() builds the
 * layout under an optional parent and passes the root to bind(), which checks the three children
 * in that order. The first missing child throws with its id, and nothing after it is looked up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for a message sheet. */
public final class MessageBinding {
  private final LinearLayout rootView;

  public final TextView cancelButton;

  public final TextView titleText;

  public final TextView messageText;

  private MessageBinding(LinearLayout rootView, TextView cancelButton, TextView titleText, TextView messageText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  public static MessageBinding bind(View rootView) {
    int id = IdResources.cancelButton;
    // id is reassigned before each lookup, so when a break reaches the throw it still names the
    // view that was not found.
    bad_id: {
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break bad_id;
      }
      id = IdResources.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break bad_id;
      }
      id = IdResources.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break bad_id;
      }
      // The root must be a LinearLayout for this cast to succeed.
      return new MessageBinding((LinearLayout) rootView, cancelButton, titleText, messageText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static MessageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.message, parent, false);
    // Inflating unattached hands the layout's own root to bind(); attaching during inflation would
    // have returned the parent instead. That is why the view is added here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRootView() {
    return rootView;
  }
}
