/*
 * Binds a RelativeLayout panel that holds a content frame, a FragmentContainerView, a header text
 * and a Toolbar, and exposes them as fields. Both inflate overloads inflate the layout, optionally
 * attach it to a parent, and pass the root to bind. bind rejects the panel if any of the four
 * views is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.media.zatashima.studio.view.MaxHeightFrameLayout;
import com.media.zatashima.studio.view.MyTextView;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for a panel with a toolbar and a fragment container. */
public final class ToolbarPanelBinding {
  private final RelativeLayout rootView;

  public final FragmentContainerView fragmentContainer;

  public final MyTextView headerText;

  public final Toolbar toolbar;

  /**
   * Looked up first in bind, though passed last to the constructor.
   */
  public final MaxHeightFrameLayout contentFrame;

  private ToolbarPanelBinding(RelativeLayout rootView, FragmentContainerView fragmentContainer,
      MyTextView headerText, Toolbar toolbar, MaxHeightFrameLayout contentFrame) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.headerText = headerText;
    this.toolbar = toolbar;
    this.contentFrame = contentFrame;
  }

  /**
   * Looks up the content frame, fragment container, header text and toolbar in that order, setting
   * id before each lookup so the exception names the first one missing. A panel lacking only the
   * toolbar passes three lookups and reports the toolbar ID.
   */
  public static ToolbarPanelBinding bind(View rootView) {
    int id = IdResources.contentFrame;
    bad_id: {
      MaxHeightFrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break bad_id;
      }
      id = IdResources.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break bad_id;
      }
      id = IdResources.headerText;
      MyTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break bad_id;
      }
      id = IdResources.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break bad_id;
      }
      return new ToolbarPanelBinding((RelativeLayout) rootView, fragmentContainer, headerText, toolbar, contentFrame);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  /**
   * Inflates with a null parent, so no layout params come from a container and nothing is
   * attached.
   */
  public static ToolbarPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated detached; addView attaches it afterwards only when attachToParent
   * is true, and parent must then be non-null.
   */
  public static ToolbarPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.toolbarPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRootView() {
    return rootView;
  }
}
