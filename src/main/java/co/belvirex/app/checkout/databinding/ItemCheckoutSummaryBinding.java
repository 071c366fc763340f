/*
 * Wraps an inflated order summary view so callers reach its product list, four price labels and
 * place-order button as typed fields instead of repeated lookups. Both inflate overloads build the
 * view tree and pass it to bind, and bind can also take a tree inflated elsewhere. bind finds and
 * checks the six children, then hands them to the private constructor. The fields are final, so
 * one binding describes one view tree for its whole life.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;

/** Binds item_checkout_summary: the order summary and its place-order button. */
public final class ItemCheckoutSummaryBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * The product list inside the summary; whoever holds the binding sets its adapter, since this
   * class sets none.
   */
  @NonNull public final RecyclerView summaryProducts;
  @NonNull public final TextView summarySubtotal;
  @NonNull public final TextView summaryShipping;
  @NonNull public final TextView summaryTax;
  @NonNull public final TextView summaryTotal;
  @NonNull public final Button completeOrderButton;

  private ItemCheckoutSummaryBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView summaryProducts, @NonNull TextView summarySubtotal, @NonNull TextView summaryShipping, @NonNull TextView summaryTax, @NonNull TextView summaryTotal, @NonNull Button completeOrderButton) {
    this.rootView = rootView;
    this.summaryProducts = summaryProducts;
    this.summarySubtotal = summarySubtotal;
    this.summaryShipping = summaryShipping;
    this.summaryTax = summaryTax;
    this.summaryTotal = summaryTotal;
    this.completeOrderButton = completeOrderButton;
  }

  /**
   * Returns the LinearLayout that bind received, so adding getRoot() to a screen adds the whole
   * summary.
   */
  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static ItemCheckoutSummaryBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ItemCheckoutSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout parameters from
    // the parent without adding the view. The addView on the next line attaches it only when
    // asked, so the view is added at most once.
    View root = inflater.inflate(R.layout.item_checkout_summary, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Children are looked up in a fixed order and the first absent ID ends the call, so a layout
   * missing both summaryTax and summaryTotal reports only summaryTax. The cast at the end throws
   * ClassCastException if the layout's root is not a LinearLayout.
   */
  @NonNull public static ItemCheckoutSummaryBinding bind(@NonNull View rootView) {
    RecyclerView summaryProducts = ViewBindings.findChildViewById(rootView, R.id.summaryProducts);
    if (summaryProducts == null) throw missing(rootView, R.id.summaryProducts);
    TextView summarySubtotal = ViewBindings.findChildViewById(rootView, R.id.summarySubtotal);
    if (summarySubtotal == null) throw missing(rootView, R.id.summarySubtotal);
    TextView summaryShipping = ViewBindings.findChildViewById(rootView, R.id.summaryShipping);
    if (summaryShipping == null) throw missing(rootView, R.id.summaryShipping);
    TextView summaryTax = ViewBindings.findChildViewById(rootView, R.id.summaryTax);
    if (summaryTax == null) throw missing(rootView, R.id.summaryTax);
    TextView summaryTotal = ViewBindings.findChildViewById(rootView, R.id.summaryTotal);
    if (summaryTotal == null) throw missing(rootView, R.id.summaryTotal);
    Button completeOrderButton = ViewBindings.findChildViewById(rootView, R.id.completeOrderButton);
    if (completeOrderButton == null) throw missing(rootView, R.id.completeOrderButton);
    return new ItemCheckoutSummaryBinding((LinearLayout) rootView, summaryProducts, summarySubtotal, summaryShipping, summaryTax, summaryTotal, completeOrderButton);
  }

  /**
   * Builds the error for an absent child without throwing it. Its message carries the ID's full
   * resource name, read from the root's Resources, rather than the bare integer.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
