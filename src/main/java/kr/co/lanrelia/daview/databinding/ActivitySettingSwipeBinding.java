/*
 * Binds activity_setting_swipe: three seek bars, three edit texts, a toolbar, and the root
 * LinearLayout exposed a second time as main. inflate turns the layout into a tree and passes its
 * root to bind. bind resolves the seven looked-up children in order and builds the holder only
 * when all are found.
 */
package kr.co.lanrelia.daview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.lanrelia.daview.R;

public final class ActivitySettingSwipeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object that getRoot returns: bind assigns it from rootView itself rather than by an
   * id search.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final SeekBar seekBarSwipeThreshold;

  @NonNull
  public final SeekBar seekBarSwipeVelocityThreshold;

  @NonNull
  public final SeekBar seekBarVibrateValue;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText tvArea;

  @NonNull
  public final EditText tvVelocity;

  @NonNull
  public final EditText tvVibrate;

  private ActivitySettingSwipeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout main,
      @NonNull SeekBar seekBarSwipeThreshold, @NonNull SeekBar seekBarSwipeVelocityThreshold,
      @NonNull SeekBar seekBarVibrateValue, @NonNull Toolbar toolbar, @NonNull EditText tvArea,
      @NonNull EditText tvVelocity, @NonNull EditText tvVibrate) {
    this.rootView = rootView;
    this.main = main;
    this.seekBarSwipeThreshold = seekBarSwipeThreshold;
    this.seekBarSwipeVelocityThreshold = seekBarSwipeVelocityThreshold;
    this.seekBarVibrateValue = seekBarVibrateValue;
    this.toolbar = toolbar;
    this.tvArea = tvArea;
    this.tvVelocity = tvVelocity;
    this.tvVibrate = tvVibrate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingSwipeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException here and never reaches the missing-view message. Because main is not
      // found by id, a root without that id still binds.
      LinearLayout main = (LinearLayout) rootView;

      // Seek bars are checked first, then the toolbar, then the three text fields. The first
      // absent one is the one reported.
      id = R.id.seekBarSwipeThreshold;
      SeekBar seekBarSwipeThreshold = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSwipeThreshold == null) {
        break missingId;
      }

      id = R.id.seekBarSwipeVelocityThreshold;
      SeekBar seekBarSwipeVelocityThreshold = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSwipeVelocityThreshold == null) {
        break missingId;
      }

      id = R.id.seekBarVibrateValue;
      SeekBar seekBarVibrateValue = ViewBindings.findChildViewById(rootView, id);
      if (seekBarVibrateValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The ids here are snake_case, as in tv_area, while the fields are camelCase, so searching
      // the layout for a field's name will not match.
      id = R.id.tv_area;
      EditText tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_velocity;
      EditText tvVelocity = ViewBindings.findChildViewById(rootView, id);
      if (tvVelocity == null) {
        break missingId;
      }

      id = R.id.tv_vibrate;
      EditText tvVibrate = ViewBindings.findChildViewById(rootView, id);
      if (tvVibrate == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as main, so both fields point to the
      // same LinearLayout.
      return new ActivitySettingSwipeBinding((LinearLayout) rootView, main, seekBarSwipeThreshold,
          seekBarSwipeVelocityThreshold, seekBarVibrateValue, toolbar, tvArea, tvVelocity,
          tvVibrate);
    }
    // Turns the stored int id back into its resource name. For example, R.id.tv_vibrate gives a
    // name ending in "id/tv_vibrate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
