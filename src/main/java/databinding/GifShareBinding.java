/*
 * Finds the compress, video, external and resize text views under a root and keeps them with that
 * root as a LinearLayout; inflate first builds the root from the gif share layout. The lookups run
 * in that order and stop at the first missing view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for the four GIF share choices. */
public final class GifShareBinding {
  private final LinearLayout rootView;

  public final TextView compressButton;

  public final TextView videoButton;

  public final TextView externalButton;

  public final TextView resizeButton;

  private GifShareBinding(LinearLayout rootView, TextView compressButton, TextView videoButton, TextView externalButton, TextView resizeButton) {
    this.rootView = rootView;
    this.compressButton = compressButton;
    this.videoButton = videoButton;
    this.externalButton = externalButton;
    this.resizeButton = resizeButton;
  }

  public static GifShareBinding bind(View rootView) {
    // Updated before each lookup, so a failure reports the ID that was not found through the
    // labelled block's break.
    int id = IdResources.compressOption;
    bad_id: {
      TextView compressButton = ViewBindings.findChildViewById(rootView, id);
      if (compressButton == null) {
        break bad_id;
      }
      id = IdResources.videoOption;
      TextView videoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoButton == null) {
        break bad_id;
      }
      id = IdResources.externalOption;
      TextView externalButton = ViewBindings.findChildViewById(rootView, id);
      if (externalButton == null) {
        break bad_id;
      }
      id = IdResources.resizeOption;
      TextView resizeButton = ViewBindings.findChildViewById(rootView, id);
      if (resizeButton == null) {
        break bad_id;
      }
      // Reached only when all four views exist; the cast requires a LinearLayout root.
      return new GifShareBinding((LinearLayout) rootView, compressButton, videoButton, externalButton, resizeButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static GifShareBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and not attached; the caller adds the returned root where it is
    // needed.
    return bind(inflater.inflate(LayoutResources.gifShare, null, false));
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
