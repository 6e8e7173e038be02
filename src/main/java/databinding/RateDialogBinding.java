/*
 * Wraps the rate dialog layout, whose root is itself the TextView; there are no child lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutResources;

/** View binder for the rate request. */
public final class RateDialogBinding {
  private final TextView rootView;

  private RateDialogBinding(TextView rootView) {
    this.rootView = rootView;
  }

  public static RateDialogBinding bind(View rootView) {
    // No lookup can fail here, but a root that is not a TextView makes the cast throw.
    return new RateDialogBinding((TextView) rootView);
  }

  public static RateDialogBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(LayoutResources.rateDialog, null, false));
  }

  public TextView getRoot() {
    return rootView;
  }
}
