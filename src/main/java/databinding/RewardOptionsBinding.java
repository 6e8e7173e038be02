/*
 * Finds the title text and the premium and watch-ad buttons under a LinearLayout root; inflate
 * first builds that root from the reward options layout. bind checks the three views in that order
 * and throws, naming the ID, at the first one that is not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for the premium or watch-an-ad choice. */
public final class RewardOptionsBinding {
  private final LinearLayout rootView;

  public final TextView title;

  public final Button premiumButton;

  public final Button watchAdButton;

  private RewardOptionsBinding(LinearLayout rootView, TextView title, Button premiumButton, Button watchAdButton) {
    this.rootView = rootView;
    this.title = title;
    this.premiumButton = premiumButton;
    this.watchAdButton = watchAdButton;
  }

  public static RewardOptionsBinding bind(View rootView) {
    // Reassigned before each lookup, so after a break it holds the ID that failed.
    int id = IdResources.title;
    bad_id: {
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break bad_id;
      }
      id = IdResources.premiumButton;
      Button premiumButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumButton == null) {
        break bad_id;
      }
      id = IdResources.watchAdButton;
      Button watchAdButton = ViewBindings.findChildViewById(rootView, id);
      if (watchAdButton == null) {
        break bad_id;
      }
      // Only reached when none of the three lookups broke out of the block.
      return new RewardOptionsBinding((LinearLayout) rootView, title, premiumButton, watchAdButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static RewardOptionsBinding inflate(LayoutInflater inflater) {
    // Inflated without a parent and left unattached for the caller to place.
    return bind(inflater.inflate(LayoutResources.rewardOptions, null, false));
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
