/*
 * Gives typed access to the order review screen's views: the product list, the shipping rate
 * chooser, the card display, the price totals, the item count, the shipping name and address, and
 * the submit button. bind resolves all fourteen child views and fails on the first one that is
 * absent. The inflate overloads only create the view tree and pass it to bind.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;

/** Binds activity_review_order: the Google Pay order review. */
public final class ActivityReviewOrderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull private final LinearLayout rootView;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final Toolbar toolbar;
  /**
   * A Spinner, so the rate is chosen from a list of options rather than typed.
   */
  @NonNull public final Spinner shippingRateSpinner;
  @NonNull public final Button submitOrder;
  @NonNull public final ProgressBar progressIndicator;
  /**
   * The card is shown as a text and image pair, and bind requires both.
   */
  @NonNull public final TextView cardText;
  @NonNull public final ImageView cardImage;
  /**
   * The four price lines are plain TextViews, and their content comes from whoever holds the
   * binding.
   */
  @NonNull public final TextView subtotal;
  @NonNull public final TextView shipping;
  @NonNull public final TextView tax;
  @NonNull public final TextView total;
  @NonNull public final TextView itemsCount;
  @NonNull public final TextView shippingName;
  @NonNull public final TextView shippingAddress;

  /**
   * Private, so an instance only comes from bind, which guarantees that every argument is
   * non-null.
   */
  private ActivityReviewOrderBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar, @NonNull Spinner shippingRateSpinner, @NonNull Button submitOrder, @NonNull ProgressBar progressIndicator, @NonNull TextView cardText, @NonNull ImageView cardImage, @NonNull TextView subtotal, @NonNull TextView shipping, @NonNull TextView tax, @NonNull TextView total, @NonNull TextView itemsCount, @NonNull TextView shippingName, @NonNull TextView shippingAddress) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.shippingRateSpinner = shippingRateSpinner;
    this.submitOrder = submitOrder;
    this.progressIndicator = progressIndicator;
    this.cardText = cardText;
    this.cardImage = cardImage;
    this.subtotal = subtotal;
    this.shipping = shipping;
    this.tax = tax;
    this.total = total;
    this.itemsCount = itemsCount;
    this.shippingName = shippingName;
    this.shippingAddress = shippingAddress;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Same as the three-argument form, with no parent and no attaching.
   */
  @NonNull public static ActivityReviewOrderBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ActivityReviewOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The flag only decides the addView call on
    // the next line.
    View root = inflater.inflate(R.layout.activity_review_order, parent, false);
    // Passing true with a null parent throws, so attaching needs a real container.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Works on any view tree that already holds these ids, not only one made by inflate. The lookup
   * searches beneath rootView.
   */
  @NonNull public static ActivityReviewOrderBinding bind(@NonNull View rootView) {
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
    if (recyclerView == null) throw missing(rootView, R.id.recyclerView);
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    if (toolbar == null) throw missing(rootView, R.id.toolbar);
    Spinner shippingRateSpinner = ViewBindings.findChildViewById(rootView, R.id.shippingRateSpinner);
    if (shippingRateSpinner == null) throw missing(rootView, R.id.shippingRateSpinner);
    Button submitOrder = ViewBindings.findChildViewById(rootView, R.id.submitOrder);
    if (submitOrder == null) throw missing(rootView, R.id.submitOrder);
    ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, R.id.progressIndicator);
    if (progressIndicator == null) throw missing(rootView, R.id.progressIndicator);
    TextView cardText = ViewBindings.findChildViewById(rootView, R.id.cardText);
    if (cardText == null) throw missing(rootView, R.id.cardText);
    ImageView cardImage = ViewBindings.findChildViewById(rootView, R.id.cardImage);
    if (cardImage == null) throw missing(rootView, R.id.cardImage);
    TextView subtotal = ViewBindings.findChildViewById(rootView, R.id.subtotal);
    if (subtotal == null) throw missing(rootView, R.id.subtotal);
    TextView shipping = ViewBindings.findChildViewById(rootView, R.id.shipping);
    if (shipping == null) throw missing(rootView, R.id.shipping);
    TextView tax = ViewBindings.findChildViewById(rootView, R.id.tax);
    if (tax == null) throw missing(rootView, R.id.tax);
    TextView total = ViewBindings.findChildViewById(rootView, R.id.total);
    if (total == null) throw missing(rootView, R.id.total);
    TextView itemsCount = ViewBindings.findChildViewById(rootView, R.id.itemsCount);
    if (itemsCount == null) throw missing(rootView, R.id.itemsCount);
    TextView shippingName = ViewBindings.findChildViewById(rootView, R.id.shippingName);
    if (shippingName == null) throw missing(rootView, R.id.shippingName);
    TextView shippingAddress = ViewBindings.findChildViewById(rootView, R.id.shippingAddress);
    if (shippingAddress == null) throw missing(rootView, R.id.shippingAddress);
    // The root must be a LinearLayout, or this cast fails with ClassCastException.
    return new ActivityReviewOrderBinding((LinearLayout) rootView, recyclerView, toolbar, shippingRateSpinner, submitOrder, progressIndicator, cardText, cardImage, subtotal, shipping, tax, total, itemsCount, shippingName, shippingAddress);
  }

  private static NullPointerException missing(View rootView, int id) {
    // getResourceName turns the int id into its package, type and entry name for the message.
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
