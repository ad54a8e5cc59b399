/*
 * Ties the activity_dynamic layout to typed fields for its app bar, tabs, toolbar and view pager.
 * Both inflate overloads lead into bind, which looks up each required child by id in a fixed
 * order. The holder is built only after all four are found, and the first absent child stops bind
 * with an exception naming that id.
 */
package kr.co.lanrelia.daview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import kr.co.lanrelia.daview.R;

public final class ActivityDynamicBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewpager;

  private ActivityDynamicBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TabLayout tabs, @NonNull Toolbar toolbar,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attach false so that the inflater returns the layout's own root
    // rather than parent. That root is then added by hand when asked, and bind searches it.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Labeled block: id is set before each search, so a break leaves id holding the missing view's
    // id. For example, with tabs and viewpager both absent, the message names tabs and viewpager
    // is never searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityDynamicBinding((CoordinatorLayout) rootView, appbar, tabs, toolbar,
          viewpager);
    }
    // getResourceName gives the full package:type/entry name, so the message ends in something
    // like ":id/tabs".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
