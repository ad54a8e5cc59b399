/*
 * Binds the bottom_toolbar layout, a LinearLayout whose children include seven image buttons, to
 * typed fields. Both inflate overloads inflate the layout and pass the root to bind, which can
 * also be called on a root inflated elsewhere. bind resolves each button by id in turn and throws
 * on the first one that is missing, so a returned binding always has all fields set.
 */
package kr.co.lanrelia.daview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.lanrelia.daview.R;

public final class BottomToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself, not a child. bind casts rootView into this field, so bottomBar and
   * getRoot return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageButton enlargeFont;

  @NonNull
  public final ImageButton goBBSFree;

  @NonNull
  public final ImageButton goBBSSmall;

  @NonNull
  public final ImageButton homeButton;

  @NonNull
  public final ImageButton myNoti;

  @NonNull
  public final ImageButton refreshButton;

  @NonNull
  public final ImageButton settingsButton;

  private BottomToolbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull ImageButton enlargeFont, @NonNull ImageButton goBBSFree,
      @NonNull ImageButton goBBSSmall, @NonNull ImageButton homeButton, @NonNull ImageButton myNoti,
      @NonNull ImageButton refreshButton, @NonNull ImageButton settingsButton) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.enlargeFont = enlargeFont;
    this.goBBSFree = goBBSFree;
    this.goBBSSmall = goBBSSmall;
    this.homeButton = homeButton;
    this.myNoti = myNoti;
    this.refreshButton = refreshButton;
    this.settingsButton = settingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can build layout params for it, and the explicit
    // addView below does the attaching. Calling with attachToParent true and a null parent fails
    // at that addView.
    View root = inflater.inflate(R.layout.bottom_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomToolbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing-button check.
      LinearLayout bottomBar = (LinearLayout) rootView;

      // Each lookup stores its id first. If enlargeFont, goBBSFree and goBBSSmall are found but
      // homeButton is absent, the break leaves R.id.homeButton in id and the exception names it.
      id = R.id.enlargeFont;
      ImageButton enlargeFont = ViewBindings.findChildViewById(rootView, id);
      if (enlargeFont == null) {
        break missingId;
      }

      id = R.id.goBBSFree;
      ImageButton goBBSFree = ViewBindings.findChildViewById(rootView, id);
      if (goBBSFree == null) {
        break missingId;
      }

      id = R.id.goBBSSmall;
      ImageButton goBBSSmall = ViewBindings.findChildViewById(rootView, id);
      if (goBBSSmall == null) {
        break missingId;
      }

      id = R.id.homeButton;
      ImageButton homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.myNoti;
      ImageButton myNoti = ViewBindings.findChildViewById(rootView, id);
      if (myNoti == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      return new BottomToolbarBinding((LinearLayout) rootView, bottomBar, enlargeFont, goBBSFree,
          goBBSSmall, homeButton, myNoti, refreshButton, settingsButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable resource name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
