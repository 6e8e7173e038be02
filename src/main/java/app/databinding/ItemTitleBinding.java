/*
 * Binds a LinearLayout row that holds a title view and a value text, resolving both through bind
 * whether the row was just inflated or passed in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.media.zatashima.studio.view.MyTextView;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for a row with a title and a text. */
public final class ItemTitleBinding {
  private final LinearLayout rootView;

  public final TextView titleView;

  public final MyTextView valueText;

  private ItemTitleBinding(LinearLayout rootView, TextView titleView, MyTextView valueText) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.valueText = valueText;
  }

  /**
   * Looks up the title by the sectionTitle ID and then the value by the headerText ID. The first
   * null result ends the labeled block and the exception reports that ID, so a row missing both
   * names sectionTitle.
   */
  public static ItemTitleBinding bind(View rootView) {
    int id = IdResources.sectionTitle;
    bad_id: {
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break bad_id;
      }
      id = IdResources.headerText;
      MyTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break bad_id;
      }
      return new ItemTitleBinding((LinearLayout) rootView, titleView, valueText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static ItemTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation stays detached and addView attaches the root afterwards when asked, so parent must
   * be non-null whenever attachToParent is true.
   */
  public static ItemTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.itemTitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRootView() {
    return rootView;
  }
}
