package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import app.resources.LayoutResources;

/** View binder for the image format choice. */
public final class FormatDialogBinding {
  private final RadioGroup rootView;

  public final RadioGroup formatGroup;

  private FormatDialogBinding(RadioGroup rootView, RadioGroup formatGroup) {
    this.rootView = rootView;
    this.formatGroup = formatGroup;
  }

  public static FormatDialogBinding bind(View rootView) {
    return new FormatDialogBinding((RadioGroup) rootView, (RadioGroup) rootView);
  }

  public static FormatDialogBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(LayoutResources.formatDialog, null, false));
  }

  public RadioGroup getRoot() {
    return rootView;
  }
}
