/*
 * Binds the activity_iap layout to nine typed child views: two buttons, a progress bar, two
 * recycler lists, a toolbar and three text views. inflate builds the tree from the layout and
 * hands its root to bind. bind resolves every child before it builds the holder, so a returned
 * instance has all nine fields set. getRoot gives back the ConstraintLayout at the top of the
 * tree.
 */
package kr.co.lanrelia.daview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.lanrelia.daview.R;

/**
 * Holds view references only. The fields are final and public, so callers reach the children
 * directly instead of calling findViewById again.
 */
public final class ActivityIapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btManageSubscription;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final RecyclerView rvProductList;

  @NonNull
  public final RecyclerView rvSubsProductList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvIsSponsor;

  @NonNull
  public final TextView tvLabel01;

  @NonNull
  public final TextView tvLabel02;

  private ActivityIapBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btManageSubscription, @NonNull Button btnRestore,
      @NonNull ProgressBar loadingIndicator, @NonNull RecyclerView rvProductList,
      @NonNull RecyclerView rvSubsProductList, @NonNull Toolbar toolbar,
      @NonNull TextView tvIsSponsor, @NonNull TextView tvLabel01, @NonNull TextView tvLabel02) {
    this.rootView = rootView;
    this.btManageSubscription = btManageSubscription;
    this.btnRestore = btnRestore;
    this.loadingIndicator = loadingIndicator;
    this.rvProductList = rvProductList;
    this.rvSubsProductList = rvSubsProductList;
    this.toolbar = toolbar;
    this.tvIsSponsor = tvIsSponsor;
    this.tvLabel01 = tvLabel01;
    this.tvLabel02 = tvLabel02;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIapBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the tree comes back unattached, and the caller must
    // place getRoot in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below with addView rather than through the inflater's flag, because with
    // that flag the inflater would return the parent, and bind would then search and cast the
    // wrong view. Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_iap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIapBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookups run in field order and the first absent view ends the search. Fixing one missing id
    // can therefore reveal the next; for example, a missing rvProductList is reported before a
    // missing toolbar.
    missingId: {
      id = R.id.btManageSubscription;
      Button btManageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btManageSubscription == null) {
        break missingId;
      }

      id = R.id.btnRestore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.rvProductList;
      RecyclerView rvProductList = ViewBindings.findChildViewById(rootView, id);
      if (rvProductList == null) {
        break missingId;
      }

      id = R.id.rvSubsProductList;
      RecyclerView rvSubsProductList = ViewBindings.findChildViewById(rootView, id);
      if (rvSubsProductList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvIsSponsor;
      TextView tvIsSponsor = ViewBindings.findChildViewById(rootView, id);
      if (tvIsSponsor == null) {
        break missingId;
      }

      id = R.id.tvLabel01;
      TextView tvLabel01 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel01 == null) {
        break missingId;
      }

      id = R.id.tvLabel02;
      TextView tvLabel02 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel02 == null) {
        break missingId;
      }

      // The ConstraintLayout cast assumes activity_iap's root is that type. Otherwise
      // ClassCastException is thrown instead of the missing-view message.
      return new ActivityIapBinding((ConstraintLayout) rootView, btManageSubscription, btnRestore,
          loadingIndicator, rvProductList, rvSubsProductList, toolbar, tvIsSponsor, tvLabel01,
          tvLabel02);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
