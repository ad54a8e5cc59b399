/*
 * Binds app_social_activity_chat_details: a send button, an empty-state text view, an input bar, a
 * list view, a card and an edit text under a LinearLayout root. inflate creates the tree, and bind
 * resolves all six children by id in order, throwing on the first one that is missing.
 */
package kr.co.lanrelia.daview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.lanrelia.daview.R;

public final class AppSocialActivityChatDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSend;

  /**
   * Found under the platform id android.R.id.empty rather than an app id, so the layout must use
   * the framework's empty id for this view.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final LinearLayout inputBar;

  @NonNull
  public final ListView listview;

  @NonNull
  public final CardView lytThread;

  @NonNull
  public final EditText textContent;

  private AppSocialActivityChatDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSend, @NonNull TextView empty, @NonNull LinearLayout inputBar,
      @NonNull ListView listview, @NonNull CardView lytThread, @NonNull EditText textContent) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.empty = empty;
    this.inputBar = inputBar;
    this.listview = listview;
    this.lytThread = lytThread;
    this.textContent = textContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSocialActivityChatDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppSocialActivityChatDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind searches the layout's own root. A request to attach is
    // carried out by addView afterwards.
    View root = inflater.inflate(R.layout.app_social_activity_chat_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppSocialActivityChatDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // The order is btn_send, empty, input_bar, listview, lyt_thread, text_content. A break leaves
    // id at the first one that is absent.
    missingId: {
      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // This is a platform id, so if the view is missing the error names it in the android
      // package, as "android:id/empty", not in the app's package.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.input_bar;
      LinearLayout inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.lyt_thread;
      CardView lytThread = ViewBindings.findChildViewById(rootView, id);
      if (lytThread == null) {
        break missingId;
      }

      id = R.id.text_content;
      EditText textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. Any other root type throws ClassCastException here,
      // after all six lookups have succeeded.
      return new AppSocialActivityChatDetailsBinding((LinearLayout) rootView, btnSend, empty,
          inputBar, listview, lytThread, textContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
