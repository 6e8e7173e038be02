/*
 * Binds a LinearLayout that holds four AppCompatTextView labels, found by the shared firstLabel
 * through fourthLabel IDs, and exposes them as fields. inflate hands the root to bind, which
 * checks every label before building the object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for a layout of four labels. */
public final class LabelGridBinding {
  private final LinearLayout rootView;

  /**
   * Holds the view found under the firstLabel ID; the field names do not follow the ID numbering,
   * as bind shows.
   */
  public final AppCompatTextView labelTwo;

  public final AppCompatTextView labelThree;

  public final AppCompatTextView labelFour;

  /**
   * Holds the view found under the fourthLabel ID.
   */
  public final AppCompatTextView labelOne;

  private LabelGridBinding(LinearLayout rootView, AppCompatTextView labelTwo,
      AppCompatTextView labelThree, AppCompatTextView labelFour, AppCompatTextView labelOne) {
    this.rootView = rootView;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelOne = labelOne;
  }

  /**
   * Maps IDs to fields by position: firstLabel fills labelTwo, secondLabel fills labelThree,
   * thirdLabel fills labelFour and fourthLabel fills labelOne. A caller that wants the view under
   * firstLabel must therefore read labelTwo. The first missing ID in that order is the one the
   * exception names.
   */
  public static LabelGridBinding bind(View rootView) {
    int id = IdResources.firstLabel;
    bad_id: {
      AppCompatTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break bad_id;
      }
      id = IdResources.secondLabel;
      AppCompatTextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break bad_id;
      }
      id = IdResources.thirdLabel;
      AppCompatTextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break bad_id;
      }
      id = IdResources.fourthLabel;
      AppCompatTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break bad_id;
      }
      return new LabelGridBinding((LinearLayout) rootView, labelTwo, labelThree, labelFour, labelOne);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  /**
   * Inflates with no parent, so no container layout params are applied and the root stays
   * detached.
   */
  public static LabelGridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent serves only for layout params during inflation. Attachment happens through addView,
   * which needs a non-null parent.
   */
  public static LabelGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.labelGrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRootView() {
    return rootView;
  }
}
