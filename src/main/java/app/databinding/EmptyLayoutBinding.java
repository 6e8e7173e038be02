/*
 * Holds the root of a layout that exposes no child views, and offers the same inflate and bind
 * entry points as the other binders.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.LayoutResources;

/** View binder for a layout without bound child views. */
public final class EmptyLayoutBinding {
  private final LinearLayout rootView;

  private EmptyLayoutBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * Checks only that a root view was passed and fails with an explicit message on null. A non-null
   * root that is not a LinearLayout fails at the cast.
   */
  public static EmptyLayoutBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyLayoutBinding((LinearLayout) rootView);
  }

  public static EmptyLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.emptyLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRootView() {
    return rootView;
  }
}
