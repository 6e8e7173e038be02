/*
 * Binds a LinearLayout row with a primary and a secondary AppCompatTextView and exposes both as
 * fields, resolving them through bind after inflation.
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

/** View binder for a row of two text views. */
public final class SubtitleRowBinding {
  private final LinearLayout rootView;

  public final AppCompatTextView primaryText;

  public final AppCompatTextView secondaryText;

  private SubtitleRowBinding(LinearLayout rootView, AppCompatTextView primaryText,
      AppCompatTextView secondaryText) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  /**
   * Checks primaryText before secondaryText and keeps id on the ID being looked up. The exception
   * after the labeled block then names whichever view came back null first; a row missing both
   * reports primaryText.
   */
  public static SubtitleRowBinding bind(View rootView) {
    int id = IdResources.primaryText;
    bad_id: {
      AppCompatTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break bad_id;
      }
      id = IdResources.secondaryText;
      AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break bad_id;
      }
      return new SubtitleRowBinding((LinearLayout) rootView, primaryText, secondaryText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  /**
   * Inflates detached, then adds the root to parent only if asked; a null parent with
   * attachToParent true fails in addView.
   */
  public static SubtitleRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.subtitleRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRootView() {
    return rootView;
  }
}
