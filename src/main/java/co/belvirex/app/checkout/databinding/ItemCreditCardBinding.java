/*
 * Gives typed access to the thirteen child views of a card and billing block: layouts, buttons,
 * labels and an image. Either inflate overload builds the tree from item_credit_card and passes it
 * to bind, which can also take a tree inflated elsewhere. bind resolves every child before the
 * constructor runs, so an instance never exists with a missing field. No listeners or text are set
 * here; the code holding the binding fills and wires the views.
 */
package co.belvirex.app.checkout.databinding;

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
import co.belvirex.app.checkout.R;

/** Binds item_credit_card: the card and billing address of a native checkout. */
public final class ItemCreditCardBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * Each public field is set once by the constructor from bind's lookups. Pointing a field at
   * another view means binding a new tree.
   */
  @NonNull public final LinearLayout paymentLayout;
  @NonNull public final LinearLayout billingAddressLayout;
  @NonNull public final Button addPaymentButton;
  @NonNull public final Button addAddressButton;
  @NonNull public final TextView paymentPlaceholderLayout;
  @NonNull public final LinearLayout paymentContent;
  @NonNull public final TextView editPayment;
  @NonNull public final TextView sameAsShippingLayout;
  @NonNull public final TextView billingPlaceholder;
  @NonNull public final TextView editBillingAddress;
  @NonNull public final TextView paymentInformation;
  @NonNull public final TextView billingAddress;
  @NonNull public final ImageView cardIcon;

  private ItemCreditCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout paymentLayout, @NonNull LinearLayout billingAddressLayout, @NonNull Button addPaymentButton, @NonNull Button addAddressButton, @NonNull TextView paymentPlaceholderLayout, @NonNull LinearLayout paymentContent, @NonNull TextView editPayment, @NonNull TextView sameAsShippingLayout, @NonNull TextView billingPlaceholder, @NonNull TextView editBillingAddress, @NonNull TextView paymentInformation, @NonNull TextView billingAddress, @NonNull ImageView cardIcon) {
    this.rootView = rootView;
    this.paymentLayout = paymentLayout;
    this.billingAddressLayout = billingAddressLayout;
    this.addPaymentButton = addPaymentButton;
    this.addAddressButton = addAddressButton;
    this.paymentPlaceholderLayout = paymentPlaceholderLayout;
    this.paymentContent = paymentContent;
    this.editPayment = editPayment;
    this.sameAsShippingLayout = sameAsShippingLayout;
    this.billingPlaceholder = billingPlaceholder;
    this.editBillingAddress = editBillingAddress;
    this.paymentInformation = paymentInformation;
    this.billingAddress = billingAddress;
    this.cardIcon = cardIcon;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * With no parent, the root's layout attributes in the XML have nothing to apply to, so they are
   * dropped until a container assigns its own parameters. Nothing is attached.
   */
  @NonNull public static ItemCreditCardBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ItemCreditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout parameters. Attaching is left to the addView
    // below, so the view joins parent once, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_credit_card, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * The thirteen lookups follow the constructor's parameter order and stop at the first absent ID.
   * A view that exists but has another class, such as a TextView where a Button is expected, fails
   * with ClassCastException at its assignment rather than with the NullPointerException below.
   */
  @NonNull public static ItemCreditCardBinding bind(@NonNull View rootView) {
    LinearLayout paymentLayout = ViewBindings.findChildViewById(rootView, R.id.paymentLayout);
    if (paymentLayout == null) throw missing(rootView, R.id.paymentLayout);
    LinearLayout billingAddressLayout = ViewBindings.findChildViewById(rootView, R.id.billingAddressLayout);
    if (billingAddressLayout == null) throw missing(rootView, R.id.billingAddressLayout);
    Button addPaymentButton = ViewBindings.findChildViewById(rootView, R.id.addPaymentButton);
    if (addPaymentButton == null) throw missing(rootView, R.id.addPaymentButton);
    Button addAddressButton = ViewBindings.findChildViewById(rootView, R.id.addAddressButton);
    if (addAddressButton == null) throw missing(rootView, R.id.addAddressButton);
    TextView paymentPlaceholderLayout = ViewBindings.findChildViewById(rootView, R.id.paymentPlaceholderLayout);
    if (paymentPlaceholderLayout == null) throw missing(rootView, R.id.paymentPlaceholderLayout);
    LinearLayout paymentContent = ViewBindings.findChildViewById(rootView, R.id.paymentContent);
    if (paymentContent == null) throw missing(rootView, R.id.paymentContent);
    TextView editPayment = ViewBindings.findChildViewById(rootView, R.id.editPayment);
    if (editPayment == null) throw missing(rootView, R.id.editPayment);
    TextView sameAsShippingLayout = ViewBindings.findChildViewById(rootView, R.id.sameAsShippingLayout);
    if (sameAsShippingLayout == null) throw missing(rootView, R.id.sameAsShippingLayout);
    TextView billingPlaceholder = ViewBindings.findChildViewById(rootView, R.id.billingPlaceholder);
    if (billingPlaceholder == null) throw missing(rootView, R.id.billingPlaceholder);
    TextView editBillingAddress = ViewBindings.findChildViewById(rootView, R.id.editBillingAddress);
    if (editBillingAddress == null) throw missing(rootView, R.id.editBillingAddress);
    TextView paymentInformation = ViewBindings.findChildViewById(rootView, R.id.paymentInformation);
    if (paymentInformation == null) throw missing(rootView, R.id.paymentInformation);
    TextView billingAddress = ViewBindings.findChildViewById(rootView, R.id.billingAddress);
    if (billingAddress == null) throw missing(rootView, R.id.billingAddress);
    ImageView cardIcon = ViewBindings.findChildViewById(rootView, R.id.cardIcon);
    if (cardIcon == null) throw missing(rootView, R.id.cardIcon);
    // The root is cast only after all thirteen lookups pass; a root that is not a LinearLayout
    // throws ClassCastException here.
    return new ItemCreditCardBinding((LinearLayout) rootView, paymentLayout, billingAddressLayout, addPaymentButton, addAddressButton, paymentPlaceholderLayout, paymentContent, editPayment, sameAsShippingLayout, billingPlaceholder, editBillingAddress, paymentInformation, billingAddress, cardIcon);
  }

  /**
   * Returns the exception for the caller to throw, keeping each check in bind to one line.
   * getResourceName turns the integer ID into its name, so the message says which view the layout
   * lacks.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
