/*
 * Binds activity_main, whose tree mixes plain views with four included sub-layouts: the guide
 * popup, bottom bar, child window and top menu bar. bind looks each child up by id in order. For
 * each included one, it wraps the found view in that sub-layout's own binding class before moving
 * on, so the holder exposes nested bindings instead of raw views. mainWebView is typed as
 * TeraWebView, so the view with that id must be of that class for the assignment to succeed. Any
 * absent child stops bind with an exception naming its id.
 */
package kr.co.lanrelia.daview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.lanrelia.daview.R;
import kr.co.lanrelia.daview.util.TeraWebView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the view with id app_guide_popup, built by AuthGuideBinding.bind. Its own
   * children are reached through this object.
   */
  @NonNull
  public final AuthGuideBinding appGuidePopup;

  @NonNull
  public final BottomToolbarBinding bottomBar;

  @NonNull
  public final ChildWindowBinding childLayout;

  @NonNull
  public final SwipeRefreshLayout contentSwipeLayout;

  /**
   * Typed only as View, so callers get no widget-specific methods from it. bind checks only that a
   * view with this id exists.
   */
  @NonNull
  public final View dimmedLayer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TeraWebView mainWebView;

  @NonNull
  public final ConstraintLayout nonVideoLayout;

  @NonNull
  public final ProgressBar progressbarParent;

  @NonNull
  public final LinearLayout splashView;

  @NonNull
  public final TopMenubarBinding topMenuBar;

  @NonNull
  public final RelativeLayout videoLayout;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AuthGuideBinding appGuidePopup, @NonNull BottomToolbarBinding bottomBar,
      @NonNull ChildWindowBinding childLayout, @NonNull SwipeRefreshLayout contentSwipeLayout,
      @NonNull View dimmedLayer, @NonNull ImageView imageView, @NonNull TeraWebView mainWebView,
      @NonNull ConstraintLayout nonVideoLayout, @NonNull ProgressBar progressbarParent,
      @NonNull LinearLayout splashView, @NonNull TopMenubarBinding topMenuBar,
      @NonNull RelativeLayout videoLayout) {
    this.rootView = rootView;
    this.appGuidePopup = appGuidePopup;
    this.bottomBar = bottomBar;
    this.childLayout = childLayout;
    this.contentSwipeLayout = contentSwipeLayout;
    this.dimmedLayer = dimmedLayer;
    this.imageView = imageView;
    this.mainWebView = mainWebView;
    this.nonVideoLayout = nonVideoLayout;
    this.progressbarParent = progressbarParent;
    this.splashView = splashView;
    this.topMenuBar = topMenuBar;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and no attach, so the caller places getRoot
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Included views are first found as plain View, so a missing include is reported by this
    // block's message. Only an include that is present is passed on to its binding's bind.
    missingId: {
      id = R.id.app_guide_popup;
      View appGuidePopup = ViewBindings.findChildViewById(rootView, id);
      if (appGuidePopup == null) {
        break missingId;
      }
      // If AuthGuideBinding.bind throws, that exception propagates, and the remaining children of
      // rootView are never searched.
      AuthGuideBinding binding_appGuidePopup = AuthGuideBinding.bind(appGuidePopup);

      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      BottomToolbarBinding binding_bottomBar = BottomToolbarBinding.bind(bottomBar);

      id = R.id.childLayout;
      View childLayout = ViewBindings.findChildViewById(rootView, id);
      if (childLayout == null) {
        break missingId;
      }
      ChildWindowBinding binding_childLayout = ChildWindowBinding.bind(childLayout);

      id = R.id.contentSwipeLayout;
      SwipeRefreshLayout contentSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentSwipeLayout == null) {
        break missingId;
      }

      id = R.id.dimmedLayer;
      View dimmedLayer = ViewBindings.findChildViewById(rootView, id);
      if (dimmedLayer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mainWebView;
      TeraWebView mainWebView = ViewBindings.findChildViewById(rootView, id);
      if (mainWebView == null) {
        break missingId;
      }

      id = R.id.nonVideoLayout;
      ConstraintLayout nonVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonVideoLayout == null) {
        break missingId;
      }

      id = R.id.progressbar_parent;
      ProgressBar progressbarParent = ViewBindings.findChildViewById(rootView, id);
      if (progressbarParent == null) {
        break missingId;
      }

      id = R.id.splash_view;
      LinearLayout splashView = ViewBindings.findChildViewById(rootView, id);
      if (splashView == null) {
        break missingId;
      }

      id = R.id.topMenuBar;
      View topMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (topMenuBar == null) {
        break missingId;
      }
      TopMenubarBinding binding_topMenuBar = TopMenubarBinding.bind(topMenuBar);

      id = R.id.videoLayout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order, which puts the nested bindings
      // where raw views would otherwise sit. rootView is cast to ConstraintLayout, so the layout's
      // root must be one.
      return new ActivityMainBinding((ConstraintLayout) rootView, binding_appGuidePopup,
          binding_bottomBar, binding_childLayout, contentSwipeLayout, dimmedLayer, imageView,
          mainWebView, nonVideoLayout, progressbarParent, splashView, binding_topMenuBar,
          videoLayout);
    }
    // Reached only through a break. If splash_view was the first view missing, id holds
    // R.id.splash_view and the message ends in ":id/splash_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
