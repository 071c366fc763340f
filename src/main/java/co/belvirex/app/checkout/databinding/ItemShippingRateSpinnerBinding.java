/*
 * Exposes the two labels of one shipping-rate view, a title and a value, plus its LinearLayout
 * root. Both inflate overloads end in bind, which checks each label and only then builds the
 * binding.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;

/** Binds item_shipping_rate_spinner: one shipping rate of the open rate list. */
public final class ItemShippingRateSpinnerBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * Both labels are final and non-null once bind returns, so code that fills in a rate can write
   * to them without null checks.
   */
  @NonNull public final TextView shippingTitle;
  @NonNull public final TextView shippingValue;

  private ItemShippingRateSpinnerBinding(@NonNull LinearLayout rootView, @NonNull TextView shippingTitle, @NonNull TextView shippingValue) {
    this.rootView = rootView;
    this.shippingTitle = shippingTitle;
    this.shippingValue = shippingValue;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static ItemShippingRateSpinnerBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ItemShippingRateSpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. The view is added by the addView below,
    // so it joins the parent once, when attachToParent is true.
    View root = inflater.inflate(R.layout.item_shipping_rate_spinner, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * shippingTitle is checked before shippingValue, and a failure in either throws
   * NullPointerException naming the missing ID. A root that is not a LinearLayout throws
   * ClassCastException at the final cast.
   */
  @NonNull public static ItemShippingRateSpinnerBinding bind(@NonNull View rootView) {
    TextView shippingTitle = ViewBindings.findChildViewById(rootView, R.id.shippingTitle);
    if (shippingTitle == null) throw missing(rootView, R.id.shippingTitle);
    TextView shippingValue = ViewBindings.findChildViewById(rootView, R.id.shippingValue);
    if (shippingValue == null) throw missing(rootView, R.id.shippingValue);
    return new ItemShippingRateSpinnerBinding((LinearLayout) rootView, shippingTitle, shippingValue);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
