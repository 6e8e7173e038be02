/*
 * Maps the four labels firstLabel to fourthLabel of the share options layout onto shareButton,
 * saveButton, copyButton and moreButton, in that order, under a LinearLayout root. bind throws on
 * the first label not found; inflate builds the root from the share options layout and binds it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for the four sort choices. */
public final class ShareOptionsBinding {
  private final LinearLayout rootView;

  public final TextView shareButton;

  public final TextView saveButton;

  public final TextView copyButton;

  public final TextView moreButton;

  private ShareOptionsBinding(LinearLayout rootView, TextView shareButton, TextView saveButton, TextView copyButton, TextView moreButton) {
    this.rootView = rootView;
    this.shareButton = shareButton;
    this.saveButton = saveButton;
    this.copyButton = copyButton;
    this.moreButton = moreButton;
  }

  public static ShareOptionsBinding bind(View rootView) {
    // The field names do not match the IDs; each field takes the label in the same position, so
    // reordering either list changes which view a field points at.
    int id = IdResources.firstLabel;
    bad_id: {
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break bad_id;
      }
      id = IdResources.secondLabel;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break bad_id;
      }
      id = IdResources.thirdLabel;
      TextView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break bad_id;
      }
      id = IdResources.fourthLabel;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break bad_id;
      }
      return new ShareOptionsBinding((LinearLayout) rootView, shareButton, saveButton, copyButton, moreButton);
    }
    // The message names the ID left in id when the block was broken.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static ShareOptionsBinding inflate(LayoutInflater inflater) {
    // The layout is inflated with a null parent and not attached, so the caller places the
    // returned root.
    return bind(inflater.inflate(LayoutResources.shareOptions, null, false));
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
