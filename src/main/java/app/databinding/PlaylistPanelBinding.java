/*
 * Binds a RelativeLayout panel made of a content frame, a close button, a list container with a
 * RecyclerView, and a text view, and exposes them as fields. Callers use inflate, which always
 * takes a parent argument, or call bind on an existing panel. Either way every child is checked
 * before the binding exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.media.zatashima.studio.view.MaxHeightFrameLayout;
import com.media.zatashima.studio.view.MyTextView;

import app.resources.IdResources;
import app.resources.LayoutResources;

/** View binder for a panel with a close button and a list. */
public final class PlaylistPanelBinding {
  private final RelativeLayout rootView;

  public final ImageButton closeButton;

  public final RelativeLayout listContainer;

  public final RecyclerView playlistRecycler;

  /**
   * Found under the headerText ID, the same ID other binders use for their header or value text.
   */
  public final MyTextView emptyText;

  public final MaxHeightFrameLayout contentFrame;

  private PlaylistPanelBinding(RelativeLayout rootView, ImageButton closeButton,
      RelativeLayout listContainer, RecyclerView playlistRecycler, MyTextView emptyText,
      MaxHeightFrameLayout contentFrame) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.listContainer = listContainer;
    this.playlistRecycler = playlistRecycler;
    this.emptyText = emptyText;
    this.contentFrame = contentFrame;
  }

  /**
   * Checks the content frame first, then the close button, the container, the list and the text.
   * id tracks the current lookup, so the exception after the labeled block names the missing view.
   * Because the content frame comes first, a panel lacking it reports that ID even if other views
   * are also absent.
   */
  public static PlaylistPanelBinding bind(View rootView) {
    int id = IdResources.contentFrame;
    bad_id: {
      MaxHeightFrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break bad_id;
      }
      id = IdResources.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break bad_id;
      }
      id = IdResources.listContainer;
      RelativeLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break bad_id;
      }
      id = IdResources.listRecycler;
      RecyclerView playlistRecycler = ViewBindings.findChildViewById(rootView, id);
      if (playlistRecycler == null) {
        break bad_id;
      }
      id = IdResources.headerText;
      MyTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break bad_id;
      }
      // Constructor argument order differs from lookup order: the content frame, found first, is
      // passed last.
      return new PlaylistPanelBinding((RelativeLayout) rootView, closeButton, listContainer, playlistRecycler, emptyText, contentFrame);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  /**
   * Detached inflation lets bind run first; addView then attaches the root when requested, which
   * requires a non-null parent.
   */
  public static PlaylistPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.playlistPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRootView() {
    return rootView;
  }
}
