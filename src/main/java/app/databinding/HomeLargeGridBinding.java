/*
 * Binds the large home grid layout, whose LinearLayout root holds a ConstraintLayout and six
 * slots, each made of an item view, a frame and a title. bind resolves all nineteen children in
 * one pass and only then builds the binding, so a caller never receives a partly filled object.
 * Both inflate overloads inflate the layout detached, optionally add it to a parent, and hand the
 * root to bind. Callers reach each slot through the public final fields, which stay fixed for the
 * binding's lifetime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.media.zatashima.studio.view.HomeLargeItemView;
import com.media.zatashima.studio.view.MyTextView;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for the large home screen grid. */
public final class HomeLargeGridBinding {
  private final LinearLayout rootView;

  /**
   * Views of the first slot; each numbered slot below follows the same item, frame and title
   * grouping.
   */
  public final HomeLargeItemView firstItemView;

  public final FrameLayout firstFrame;

  public final MyTextView firstTitle;

  public final HomeLargeItemView secondItemView;

  public final MyTextView secondTitle;

  public final FrameLayout secondFrame;

  public final HomeLargeItemView thirdItemView;

  public final FrameLayout thirdFrame;

  public final MyTextView thirdTitle;

  public final HomeLargeItemView fourthItemView;

  public final FrameLayout fourthFrame;

  public final MyTextView fourthTitle;

  public final HomeLargeItemView fifthItemView;

  public final FrameLayout fifthFrame;

  public final MyTextView fifthTitle;

  public final HomeLargeItemView sixthItemView;

  public final FrameLayout sixthFrame;

  public final MyTextView sixthTitle;

  /**
   * Looked up first in bind, so a layout missing it reports this ID before any slot view.
   */
  public final ConstraintLayout mainLayout;

  /**
   * Parameters follow bind's lookup order rather than field order, so a change to either must keep
   * the positional call in bind in step. Two views of the same type swapped here, such as two
   * FrameLayouts, would still compile and bind the wrong view to a field.
   */
  private HomeLargeGridBinding(LinearLayout rootView, ConstraintLayout mainLayout,
      HomeLargeItemView firstItemView, HomeLargeItemView secondItemView, FrameLayout firstFrame,
      MyTextView firstTitle, HomeLargeItemView thirdItemView, MyTextView secondTitle,
      FrameLayout secondFrame, FrameLayout thirdFrame, MyTextView thirdTitle,
      HomeLargeItemView fourthItemView, MyTextView fourthTitle, HomeLargeItemView fifthItemView,
      FrameLayout fourthFrame, MyTextView fifthTitle, FrameLayout fifthFrame,
      HomeLargeItemView sixthItemView, FrameLayout sixthFrame, MyTextView sixthTitle) {
    this.rootView = rootView;
    this.firstItemView = firstItemView;
    this.secondItemView = secondItemView;
    this.firstFrame = firstFrame;
    this.firstTitle = firstTitle;
    this.thirdItemView = thirdItemView;
    this.secondTitle = secondTitle;
    this.secondFrame = secondFrame;
    this.thirdFrame = thirdFrame;
    this.thirdTitle = thirdTitle;
    this.fourthItemView = fourthItemView;
    this.fourthTitle = fourthTitle;
    this.fifthItemView = fifthItemView;
    this.fourthFrame = fourthFrame;
    this.fifthTitle = fifthTitle;
    this.fifthFrame = fifthFrame;
    this.sixthItemView = sixthItemView;
    this.sixthFrame = sixthFrame;
    this.sixthTitle = sixthTitle;
    this.mainLayout = mainLayout;
  }

  /**
   * Walks the IDs in a set order and sets id before each lookup, so the exception after the
   * labeled block names exactly the view that came back null. The order interleaves slots: the
   * second item view is checked before the first frame, so a layout missing both reports the
   * second item view's ID. Every view must exist; no slot is optional.
   */
  public static HomeLargeGridBinding bind(View rootView) {
    int id = IdResources.homeMainLayout;
    bad_id: {
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break bad_id;
      }
      id = IdResources.homeFirstItemView;
      HomeLargeItemView firstItemView = ViewBindings.findChildViewById(rootView, id);
      if (firstItemView == null) {
        break bad_id;
      }
      id = IdResources.homeSecondItemView;
      HomeLargeItemView secondItemView = ViewBindings.findChildViewById(rootView, id);
      if (secondItemView == null) {
        break bad_id;
      }
      id = IdResources.homeFirstFrame;
      FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break bad_id;
      }
      id = IdResources.homeFirstTitle;
      MyTextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break bad_id;
      }
      id = IdResources.homeThirdItemView;
      HomeLargeItemView thirdItemView = ViewBindings.findChildViewById(rootView, id);
      if (thirdItemView == null) {
        break bad_id;
      }
      id = IdResources.homeSecondTitle;
      MyTextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break bad_id;
      }
      id = IdResources.homeSecondFrame;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break bad_id;
      }
      id = IdResources.homeThirdFrame;
      FrameLayout thirdFrame = ViewBindings.findChildViewById(rootView, id);
      if (thirdFrame == null) {
        break bad_id;
      }
      id = IdResources.homeThirdTitle;
      MyTextView thirdTitle = ViewBindings.findChildViewById(rootView, id);
      if (thirdTitle == null) {
        break bad_id;
      }
      id = IdResources.homeFourthItemView;
      HomeLargeItemView fourthItemView = ViewBindings.findChildViewById(rootView, id);
      if (fourthItemView == null) {
        break bad_id;
      }
      id = IdResources.homeFourthTitle;
      MyTextView fourthTitle = ViewBindings.findChildViewById(rootView, id);
      if (fourthTitle == null) {
        break bad_id;
      }
      id = IdResources.homeFifthItemView;
      HomeLargeItemView fifthItemView = ViewBindings.findChildViewById(rootView, id);
      if (fifthItemView == null) {
        break bad_id;
      }
      id = IdResources.homeFourthFrame;
      FrameLayout fourthFrame = ViewBindings.findChildViewById(rootView, id);
      if (fourthFrame == null) {
        break bad_id;
      }
      id = IdResources.homeFifthTitle;
      MyTextView fifthTitle = ViewBindings.findChildViewById(rootView, id);
      if (fifthTitle == null) {
        break bad_id;
      }
      id = IdResources.homeFifthFrame;
      FrameLayout fifthFrame = ViewBindings.findChildViewById(rootView, id);
      if (fifthFrame == null) {
        break bad_id;
      }
      id = IdResources.homeSixthItemView;
      HomeLargeItemView sixthItemView = ViewBindings.findChildViewById(rootView, id);
      if (sixthItemView == null) {
        break bad_id;
      }
      id = IdResources.homeSixthFrame;
      FrameLayout sixthFrame = ViewBindings.findChildViewById(rootView, id);
      if (sixthFrame == null) {
        break bad_id;
      }
      id = IdResources.homeSixthTitle;
      MyTextView sixthTitle = ViewBindings.findChildViewById(rootView, id);
      if (sixthTitle == null) {
        break bad_id;
      }
      // Reached only when all nineteen lookups succeeded; the cast requires the passed root to be
      // a LinearLayout.
      return new HomeLargeGridBinding((LinearLayout) rootView, mainLayout, firstItemView, secondItemView, firstFrame, firstTitle, thirdItemView, secondTitle, secondFrame, thirdFrame, thirdTitle, fourthItemView, fourthTitle, fifthItemView, fourthFrame, fifthTitle, fifthFrame, sixthItemView, sixthFrame, sixthTitle);
    }
    // Reached only through a break, with id still holding the resource whose lookup failed;
    // getResourceName turns it into a readable name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static HomeLargeGridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so bind runs before the root joins any hierarchy, while parent still
   * supplies layout params. Passing attachToParent true with a null parent fails in addView.
   */
  public static HomeLargeGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.homeLargeGrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRootView() {
    return rootView;
  }
}
