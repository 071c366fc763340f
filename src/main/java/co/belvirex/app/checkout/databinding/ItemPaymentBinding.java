/*
 * Holds an inflated single-logo view and the ImageView inside it, built through inflate or bind.
 * bind is where the one required child is found and checked.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;

/** Binds item_payment: one payment logo. */
public final class ItemPaymentBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final ImageView paymentIcon;

  private ItemPaymentBinding(@NonNull FrameLayout rootView, @NonNull ImageView paymentIcon) {
    this.rootView = rootView;
    this.paymentIcon = paymentIcon;
  }

  @Override @NonNull public FrameLayout getRoot() { return rootView; }

  @NonNull public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout parameters, but attached only by the addView below
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_payment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * A missing paymentIcon throws NullPointerException with the ID's resource name. Once the icon
   * is found, the root must be a FrameLayout, and any other type throws ClassCastException.
   */
  @NonNull public static ItemPaymentBinding bind(@NonNull View rootView) {
    ImageView paymentIcon = ViewBindings.findChildViewById(rootView, R.id.paymentIcon);
    if (paymentIcon == null) throw missing(rootView, R.id.paymentIcon);
    return new ItemPaymentBinding((FrameLayout) rootView, paymentIcon);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
