/*
 * Finds the title, message and hide check box under a LinearLayout root and keeps them together;
 * inflate builds the root from the reward dialog layout before binding. The lookups run in field
 * order, and the first missing view ends the search with an exception.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for a reward offer with a hide box. */
public final class RewardDialogBinding {
  private final LinearLayout rootView;

  public final TextView title;

  public final TextView message;

  public final CheckBox hideCheck;

  private RewardDialogBinding(LinearLayout rootView, TextView title, TextView message, CheckBox hideCheck) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.hideCheck = hideCheck;
  }

  public static RewardDialogBinding bind(View rootView) {
    // id follows each lookup, so the thrown message can name the view that was missing.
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
      id = IdResources.hideCheck;
      // The check box comes from the same generic lookup as the text views; its type is taken from
      // the variable.
      CheckBox hideCheck = ViewBindings.findChildViewById(rootView, id);
      if (hideCheck == null) {
        break bad_id;
      }
      return new RewardDialogBinding((LinearLayout) rootView, title, message, hideCheck);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static RewardDialogBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(LayoutResources.rewardDialog, null, false));
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
