/*
 * Binds the top_menubar layout, a ConstraintLayout with a title text and five image buttons, to
 * typed fields. Both inflate overloads inflate the layout and hand its root to bind, and bind can
 * also take a root inflated elsewhere. Each child is found by id in a fixed order. The first one
 * missing stops the lookup and raises a NullPointerException carrying its resource name, so no
 * binding is built with a null field.
 */
package kr.co.lanrelia.daview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.lanrelia.daview.R;

public final class TopMenubarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final ImageButton changeThemeButton;

  @NonNull
  public final ImageButton closeThisSite;

  @NonNull
  public final ImageButton pinThisSite;

  @NonNull
  public final ImageButton shareThisUrl;

  @NonNull
  public final ImageButton viewExternalBrowser;

  private TopMenubarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appTitle,
      @NonNull ImageButton changeThemeButton, @NonNull ImageButton closeThisSite,
      @NonNull ImageButton pinThisSite, @NonNull ImageButton shareThisUrl,
      @NonNull ImageButton viewExternalBrowser) {
    this.rootView = rootView;
    this.appTitle = appTitle;
    this.changeThemeButton = changeThemeButton;
    this.closeThisSite = closeThisSite;
    this.pinThisSite = pinThisSite;
    this.shareThisUrl = shareThisUrl;
    this.viewExternalBrowser = viewExternalBrowser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopMenubarBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopMenubarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with false only lets the inflater make matching layout params. The add is
    // left to the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.top_menubar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopMenubarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // If appTitle and changeThemeButton are present and closeThisSite is absent, the break
      // leaves R.id.closeThisSite in id, and the thrown message shows its resource name rather
      // than a raw number.
      id = R.id.appTitle;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.changeThemeButton;
      ImageButton changeThemeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeThemeButton == null) {
        break missingId;
      }

      id = R.id.closeThisSite;
      ImageButton closeThisSite = ViewBindings.findChildViewById(rootView, id);
      if (closeThisSite == null) {
        break missingId;
      }

      id = R.id.pinThisSite;
      ImageButton pinThisSite = ViewBindings.findChildViewById(rootView, id);
      if (pinThisSite == null) {
        break missingId;
      }

      id = R.id.shareThisUrl;
      ImageButton shareThisUrl = ViewBindings.findChildViewById(rootView, id);
      if (shareThisUrl == null) {
        break missingId;
      }

      id = R.id.viewExternalBrowser;
      ImageButton viewExternalBrowser = ViewBindings.findChildViewById(rootView, id);
      if (viewExternalBrowser == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException even
      // when all six children were found.
      return new TopMenubarBinding((ConstraintLayout) rootView, appTitle, changeThemeButton,
          closeThisSite, pinThisSite, shareThisUrl, viewExternalBrowser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
