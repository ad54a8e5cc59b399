/*
 * Binds activity_onboarding: an included guide popup wrapped in AuthGuideBinding, an action
 * button, a dimming view, an indicator row and a ViewPager2. inflate creates the tree, and bind
 * checks the five children in a fixed order, building the holder only when all of them exist.
 */
package kr.co.lanrelia.daview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import kr.co.lanrelia.daview.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the same app_guide_popup id and AuthGuideBinding type as the main screen's binding, so
   * both screens hold the same kind of nested binding for that sub-layout.
   */
  @NonNull
  public final AuthGuideBinding appGuidePopup;

  @NonNull
  public final Button buttonOnboardingAction;

  @NonNull
  public final View dimmedLayer;

  /**
   * Indicator container. bind checks only that it exists, not what children it has.
   */
  @NonNull
  public final LinearLayout layoutOnboardingIndicators;

  @NonNull
  public final ViewPager2 onboardingViewPager;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AuthGuideBinding appGuidePopup, @NonNull Button buttonOnboardingAction,
      @NonNull View dimmedLayer, @NonNull LinearLayout layoutOnboardingIndicators,
      @NonNull ViewPager2 onboardingViewPager) {
    this.rootView = rootView;
    this.appGuidePopup = appGuidePopup;
    this.buttonOnboardingAction = buttonOnboardingAction;
    this.dimmedLayer = dimmedLayer;
    this.layoutOnboardingIndicators = layoutOnboardingIndicators;
    this.onboardingViewPager = onboardingViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root and not parent. Attaching
    // happens afterwards when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // The include is searched first. If app_guide_popup is absent, the error names it even when
    // the pager is also absent.
    missingId: {
      id = R.id.app_guide_popup;
      View appGuidePopup = ViewBindings.findChildViewById(rootView, id);
      if (appGuidePopup == null) {
        break missingId;
      }
      // Wrapping happens right away, so the nested binding is built before buttonOnboardingAction
      // is looked up.
      AuthGuideBinding binding_appGuidePopup = AuthGuideBinding.bind(appGuidePopup);

      id = R.id.buttonOnboardingAction;
      Button buttonOnboardingAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnboardingAction == null) {
        break missingId;
      }

      id = R.id.dimmedLayer;
      View dimmedLayer = ViewBindings.findChildViewById(rootView, id);
      if (dimmedLayer == null) {
        break missingId;
      }

      id = R.id.layoutOnboardingIndicators;
      LinearLayout layoutOnboardingIndicators = ViewBindings.findChildViewById(rootView, id);
      if (layoutOnboardingIndicators == null) {
        break missingId;
      }

      id = R.id.onboardingViewPager;
      ViewPager2 onboardingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (onboardingViewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, binding_appGuidePopup,
          buttonOnboardingAction, dimmedLayer, layoutOnboardingIndicators, onboardingViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
