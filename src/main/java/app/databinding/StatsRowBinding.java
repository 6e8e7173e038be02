/*
 * Binds a LinearLayout row of four TextViews, found by the firstStat through fourthStat IDs and
 * exposed as fields in the same order. Only the three-argument inflate exists, and it passes the
 * inflated root to bind.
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

/** View binder for a row of four text views. */
public final class StatsRowBinding {
  private final LinearLayout rootView;

  public final TextView firstStat;

  public final TextView secondStat;

  public final TextView thirdStat;

  public final TextView fourthStat;

  private StatsRowBinding(LinearLayout rootView, TextView firstStat, TextView secondStat,
      TextView thirdStat, TextView fourthStat) {
    this.rootView = rootView;
    this.firstStat = firstStat;
    this.secondStat = secondStat;
    this.thirdStat = thirdStat;
    this.fourthStat = fourthStat;
  }

  /**
   * Resolves the four stats in ID order inside a labeled block. A null lookup breaks out with id
   * still set to the failing resource, whose name goes into the exception. With only fourthStat
   * absent, three lookups succeed and the message names fourthStat.
   */
  public static StatsRowBinding bind(View rootView) {
    int id = IdResources.firstStat;
    bad_id: {
      TextView firstStat = ViewBindings.findChildViewById(rootView, id);
      if (firstStat == null) {
        break bad_id;
      }
      id = IdResources.secondStat;
      TextView secondStat = ViewBindings.findChildViewById(rootView, id);
      if (secondStat == null) {
        break bad_id;
      }
      id = IdResources.thirdStat;
      TextView thirdStat = ViewBindings.findChildViewById(rootView, id);
      if (thirdStat == null) {
        break bad_id;
      }
      id = IdResources.fourthStat;
      TextView fourthStat = ViewBindings.findChildViewById(rootView, id);
      if (fourthStat == null) {
        break bad_id;
      }
      // Requires the root to be a LinearLayout; a different root type fails here with
      // ClassCastException.
      return new StatsRowBinding((LinearLayout) rootView, firstStat, secondStat, thirdStat, fourthStat);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  /**
   * Detached inflation keeps bind ahead of attachment; if attachToParent is true, parent cannot be
   * null.
   */
  public static StatsRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.statsRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRootView() {
    return rootView;
  }
}
