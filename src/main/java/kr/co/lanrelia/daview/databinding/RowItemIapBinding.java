/*
 * Binds the row_item_iap layout to typed fields: a LinearLayout row with a check image and two
 * text views. Callers inflate through either overload, both of which end in bind, or call bind on
 * a root that already exists. bind resolves the three children by id in field order and throws
 * naming the first missing id.
 */
package kr.co.lanrelia.daview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.lanrelia.daview.R;

public final class RowItemIapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView productName;

  private RowItemIapBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChecked,
      @NonNull TextView priceTextView, @NonNull TextView productName) {
    this.rootView = rootView;
    this.ivChecked = ivChecked;
    this.priceTextView = priceTextView;
    this.productName = productName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItemIapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowItemIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the row gets that parent's layout params but is added only by the addView
    // below when attachToParent is true, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.row_item_iap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItemIapBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // If iv_checked is found but priceTextView is not, id holds R.id.priceTextView at the break
      // and the exception names that resource.
      id = R.id.iv_checked;
      ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // The row root must be a LinearLayout, otherwise this cast throws ClassCastException after
      // all three lookups have passed.
      return new RowItemIapBinding((LinearLayout) rootView, ivChecked, priceTextView, productName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
