/*
 * Binds the child_window layout to typed fields: a RelativeLayout root with three image buttons, a
 * title text, a progress bar and two container layouts. Both inflate overloads create the view
 * tree and pass its root to bind, which also accepts a root inflated elsewhere. bind resolves
 * seven children by id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find, so a returned binding never holds a null field.
 */
package kr.co.lanrelia.daview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.lanrelia.daview.R;

public final class ChildWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * A child container found by id, distinct from the root RelativeLayout that getRoot returns.
   */
  @NonNull
  public final RelativeLayout childWebViewLayout;

  @NonNull
  public final ImageButton forwardButton;

  @NonNull
  public final ImageButton mainCloseButton;

  @NonNull
  public final LinearLayout mainLinearLayout;

  @NonNull
  public final TextView mainTitleText;

  @NonNull
  public final ProgressBar progressbarChild;

  private ChildWindowBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull RelativeLayout childWebViewLayout, @NonNull ImageButton forwardButton,
      @NonNull ImageButton mainCloseButton, @NonNull LinearLayout mainLinearLayout,
      @NonNull TextView mainTitleText, @NonNull ProgressBar progressbarChild) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.childWebViewLayout = childWebViewLayout;
    this.forwardButton = forwardButton;
    this.mainCloseButton = mainCloseButton;
    this.mainLinearLayout = mainLinearLayout;
    this.mainTitleText = mainTitleText;
    this.progressbarChild = progressbarChild;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is not given layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, and attaching is done by the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.child_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildWindowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Trace of a failure: if backButton and childWebViewLayout are found but forwardButton is
      // absent, id was set to R.id.forwardButton just before the null check, so that name appears
      // in the thrown message.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.childWebViewLayout;
      RelativeLayout childWebViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (childWebViewLayout == null) {
        break missingId;
      }

      id = R.id.forwardButton;
      ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.mainCloseButton;
      ImageButton mainCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (mainCloseButton == null) {
        break missingId;
      }

      id = R.id.mainLinearLayout;
      LinearLayout mainLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLinearLayout == null) {
        break missingId;
      }

      id = R.id.mainTitleText;
      TextView mainTitleText = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleText == null) {
        break missingId;
      }

      id = R.id.progressbar_child;
      ProgressBar progressbarChild = ViewBindings.findChildViewById(rootView, id);
      if (progressbarChild == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another type passes every lookup and then fails
      // with ClassCastException.
      return new ChildWindowBinding((RelativeLayout) rootView, backButton, childWebViewLayout,
          forwardButton, mainCloseButton, mainLinearLayout, mainTitleText, progressbarChild);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
