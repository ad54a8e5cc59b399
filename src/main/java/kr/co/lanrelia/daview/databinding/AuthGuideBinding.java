/*
 * Binds the views of the auth_guide layout to typed fields: a LinearLayout root holding two text
 * views, an agree button, two plain views and two images. Both inflate overloads inflate the
 * layout and hand its root to bind, and bind can also take a root that was inflated elsewhere.
 * bind looks up each child by id and stops at the first one it cannot find, so a returned binding
 * has every field set.
 */
package kr.co.lanrelia.daview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.lanrelia.daview.R;

public final class AuthGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView TextView01;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final LinearLayout appGuidePopup;

  @NonNull
  public final View line1;

  @NonNull
  public final View line3;

  @NonNull
  public final ImageView listDot1;

  @NonNull
  public final ImageView listDot2;

  @NonNull
  public final TextView textView2;

  private AuthGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView TextView01,
      @NonNull Button agreeButton, @NonNull LinearLayout appGuidePopup, @NonNull View line1,
      @NonNull View line3, @NonNull ImageView listDot1, @NonNull ImageView listDot2,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.TextView01 = TextView01;
    this.agreeButton = agreeButton;
    this.appGuidePopup = appGuidePopup;
    this.line1 = line1;
    this.line3 = line3;
    this.listDot1 = listDot1;
    this.listDot2 = listDot2;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // adding the root. The add happens only below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.auth_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order, so the first absent child decides the reported id. For
      // example, if TextView01 is present and agreeButton is absent, id still holds
      // R.id.agreeButton at the break and the message names that resource.
      id = R.id.TextView01;
      TextView TextView01 = ViewBindings.findChildViewById(rootView, id);
      if (TextView01 == null) {
        break missingId;
      }

      id = R.id.agreeButton;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      LinearLayout appGuidePopup = (LinearLayout) rootView;

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.list_dot1;
      ImageView listDot1 = ViewBindings.findChildViewById(rootView, id);
      if (listDot1 == null) {
        break missingId;
      }

      id = R.id.list_dot2;
      ImageView listDot2 = ViewBindings.findChildViewById(rootView, id);
      if (listDot2 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type ends in a
      // ClassCastException rather than the missing-view error.
      return new AuthGuideBinding((LinearLayout) rootView, TextView01, agreeButton, appGuidePopup,
          line1, line3, listDot1, listDot2, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
