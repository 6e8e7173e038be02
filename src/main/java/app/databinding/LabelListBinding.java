/*
 * Binds a LinearLayout list row of four AppCompatTextView labels. It uses the same four label IDs
 * as the label grid binder but maps them in order onto listLabelOne through listLabelFour. Only
 * the three-argument inflate is offered, so callers always give a parent and say whether to
 * attach.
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

/** View binder for a list row of four labels. */
public final class LabelListBinding {
  private final LinearLayout rootView;

  public final AppCompatTextView listLabelOne;

  public final AppCompatTextView listLabelTwo;

  public final AppCompatTextView listLabelThree;

  public final AppCompatTextView listLabelFour;

  private LabelListBinding(LinearLayout rootView, AppCompatTextView listLabelOne,
      AppCompatTextView listLabelTwo, AppCompatTextView listLabelThree,
      AppCompatTextView listLabelFour) {
    this.rootView = rootView;
    this.listLabelOne = listLabelOne;
    this.listLabelTwo = listLabelTwo;
    this.listLabelThree = listLabelThree;
    this.listLabelFour = listLabelFour;
  }

  /**
   * Resolves firstLabel through fourthLabel in order and keeps id current, so a null lookup breaks
   * out and the exception names that ID. For a row missing only the third label, the first two
   * lookups succeed and the message names thirdLabel.
   */
  public static LabelListBinding bind(View rootView) {
    int id = IdResources.firstLabel;
    bad_id: {
      AppCompatTextView listLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (listLabelOne == null) {
        break bad_id;
      }
      id = IdResources.secondLabel;
      AppCompatTextView listLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (listLabelTwo == null) {
        break bad_id;
      }
      id = IdResources.thirdLabel;
      AppCompatTextView listLabelThree = ViewBindings.findChildViewById(rootView, id);
      if (listLabelThree == null) {
        break bad_id;
      }
      id = IdResources.fourthLabel;
      AppCompatTextView listLabelFour = ViewBindings.findChildViewById(rootView, id);
      if (listLabelFour == null) {
        break bad_id;
      }
      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even though
      // every child was found.
      return new LabelListBinding((LinearLayout) rootView, listLabelOne, listLabelTwo, listLabelThree, listLabelFour);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  /**
   * Inflates detached and adds the root to parent afterwards only when attachToParent is true;
   * parent may be null only in the detached case.
   */
  public static LabelListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.labelList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRootView() {
    return rootView;
  }
}
