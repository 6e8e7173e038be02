/*
 * Binds a LinearLayout that holds a RadioGroup and three AppCompatRadioButtons, exposing the group
 * and each option as fields. Inflation goes through bind, which requires all four views before it
 * creates the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for a radio group with three options. */
public final class RadioGroupBinding {
  private final LinearLayout rootView;

  /**
   * Bound separately from the option buttons, so callers can use RadioGroup methods on it and
   * still reach each button directly.
   */
  public final RadioGroup optionGroup;

  public final AppCompatRadioButton optionOne;

  public final AppCompatRadioButton optionTwo;

  public final AppCompatRadioButton optionThree;

  private RadioGroupBinding(LinearLayout rootView, RadioGroup optionGroup,
      AppCompatRadioButton optionOne, AppCompatRadioButton optionTwo,
      AppCompatRadioButton optionThree) {
    this.rootView = rootView;
    this.optionGroup = optionGroup;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
  }

  /**
   * Looks up the group first, then firstOption, secondOption and thirdOption. id is set before
   * each lookup, so the thrown message names the first view that returned null. A layout lacking
   * both the group and an option therefore reports the group's ID.
   */
  public static RadioGroupBinding bind(View rootView) {
    int id = IdResources.optionGroup;
    bad_id: {
      RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break bad_id;
      }
      id = IdResources.firstOption;
      AppCompatRadioButton optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break bad_id;
      }
      id = IdResources.secondOption;
      AppCompatRadioButton optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break bad_id;
      }
      id = IdResources.thirdOption;
      AppCompatRadioButton optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break bad_id;
      }
      return new RadioGroupBinding((LinearLayout) rootView, optionGroup, optionOne, optionTwo, optionThree);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached.
   */
  public static RadioGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because attachment is done with addView
   * after the detached inflation.
   */
  public static RadioGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.radioGroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRootView() {
    return rootView;
  }
}
