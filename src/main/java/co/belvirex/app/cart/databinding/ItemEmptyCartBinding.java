/*
 * View binding for the empty-cart row: bind casts the root to LinearLayout and resolves the
 * go-shopping button and the title beneath it, throwing if either is absent.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.cart.R;

/** Binds item_empty_cart: the empty-cart row with its title and go-shopping button. */
public final class ItemEmptyCartBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to one; getRoot exposes it with that type.
   */
  @NonNull private final LinearLayout rootView;
  /**
   * Kept as a plain View, so any view type in the layout works for the button.
   */
  @NonNull public final View continueButton;
  @NonNull public final TextView emptyCartTitle;

  private ItemEmptyCartBinding(@NonNull LinearLayout rootView, @NonNull View continueButton, @NonNull TextView emptyCartTitle) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.emptyCartTitle = emptyCartTitle;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static ItemEmptyCartBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ItemEmptyCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The given parent yields layout params for root without attaching it.
    View root = inflater.inflate(R.layout.item_empty_cart, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ItemEmptyCartBinding bind(@NonNull View rootView) {
    View continueButton = ViewBindings.findChildViewById(rootView, R.id.continueButton);
    if (continueButton == null) throw missing(rootView, R.id.continueButton);
    TextView emptyCartTitle = ViewBindings.findChildViewById(rootView, R.id.emptyCartTitle);
    if (emptyCartTitle == null) throw missing(rootView, R.id.emptyCartTitle);
    // The cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new ItemEmptyCartBinding((LinearLayout) rootView, continueButton, emptyCartTitle);
  }

  /**
   * The error text includes the id's resource name, for example "<package>:id/emptyCartTitle".
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
