/*
 * Wraps a checkable row layout and exposes its title, check box, icon and subtitle views as final
 * fields, so callers skip repeated lookups. Callers either inflate the row through inflate, which
 * hands the new root to bind, or pass an existing row view to bind directly. In both cases bind
 * resolves every child up front and fails before any binding object exists if one is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.media.zatashima.studio.view.MyTextView;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for checkable list row. */
public final class CheckableRowBinding {
  /**
   * Root view of the row. bind casts the passed view to this type, so a row whose root is another
   * view type fails with a ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final MyTextView titleText;

  public final AppCompatCheckBox selectCheckBox;

  public final AppCompatImageView iconImage;

  public final TextView subtitleText;

  private CheckableRowBinding(ConstraintLayout rootView, MyTextView titleText,
      AppCompatCheckBox selectCheckBox, AppCompatImageView iconImage, TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.selectCheckBox = selectCheckBox;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
  }

  /**
   * Looks up the four children in a fixed order and updates id before each lookup. When a lookup
   * returns null, control breaks out of the labeled block and the thrown message names the missing
   * resource. For example, a row lacking only the check box reports the check box ID, not the
   * title's.
   */
  public static CheckableRowBinding bind(View rootView) {
    int id = IdResources.titleText;
    bad_id: {
      MyTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break bad_id;
      }
      id = IdResources.selectCheckBox;
      AppCompatCheckBox selectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckBox == null) {
        break bad_id;
      }
      id = IdResources.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break bad_id;
      }
      id = IdResources.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break bad_id;
      }
      return new CheckableRowBinding((ConstraintLayout) rootView, titleText, selectCheckBox, iconImage, subtitleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached.
   */
  public static CheckableRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false so the root can be bound before it joins the
   * hierarchy, while a given parent still shapes the root's layout params. When attachToParent is
   * true, parent must be non-null, because addView is called on it.
   */
  public static CheckableRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.checkableRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
