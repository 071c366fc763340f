/*
 * Binds the checkout's shipping block: the address text, an address error text, an edit-address
 * button and a shipping rate spinner. bind resolves all four beneath the root and throws with the
 * id's name on the first one absent. The inflate overloads produce the block and delegate to bind.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;

/** Binds item_checkout_shipping: the shipping address and rate. */
public final class ItemCheckoutShippingBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView shippingAddressText;
  /**
   * addressError is a separate TextView from the address itself, so both must be in the layout
   * even when no error is shown.
   */
  @NonNull public final TextView addressError;
  @NonNull public final Button editAddressButton;
  /**
   * Has the same id name as the review screen's spinner, but is bound from a different layout.
   */
  @NonNull public final Spinner shippingRateSpinner;

  private ItemCheckoutShippingBinding(@NonNull LinearLayout rootView, @NonNull TextView shippingAddressText, @NonNull TextView addressError, @NonNull Button editAddressButton, @NonNull Spinner shippingRateSpinner) {
    this.rootView = rootView;
    this.shippingAddressText = shippingAddressText;
    this.addressError = addressError;
    this.editAddressButton = editAddressButton;
    this.shippingRateSpinner = shippingRateSpinner;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Inflates with no parent and never attaches.
   */
  @NonNull public static ItemCheckoutShippingBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ItemCheckoutShippingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only, and the attach flag is applied on the next line.
    View root = inflater.inflate(R.layout.item_checkout_shipping, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * No binding object is built until all four views are found, so a failure leaves nothing
   * half-bound.
   */
  @NonNull public static ItemCheckoutShippingBinding bind(@NonNull View rootView) {
    TextView shippingAddressText = ViewBindings.findChildViewById(rootView, R.id.shippingAddressText);
    if (shippingAddressText == null) throw missing(rootView, R.id.shippingAddressText);
    TextView addressError = ViewBindings.findChildViewById(rootView, R.id.addressError);
    if (addressError == null) throw missing(rootView, R.id.addressError);
    Button editAddressButton = ViewBindings.findChildViewById(rootView, R.id.editAddressButton);
    if (editAddressButton == null) throw missing(rootView, R.id.editAddressButton);
    Spinner shippingRateSpinner = ViewBindings.findChildViewById(rootView, R.id.shippingRateSpinner);
    if (shippingRateSpinner == null) throw missing(rootView, R.id.shippingRateSpinner);
    // The cast assumes that the block's root is a LinearLayout.
    return new ItemCheckoutShippingBinding((LinearLayout) rootView, shippingAddressText, addressError, editAddressButton, shippingRateSpinner);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
