/*
 * View binding for a cart line: bind casts the root to ConstraintLayout and resolves eleven child
 * views, from the +/- buttons and count to the discount, free-gift, promo and subscription views,
 * throwing a NullPointerException at the first absent id. A bound instance therefore holds all
 * eleven views, and both inflate overloads go through bind.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.cart.R;

/** Binds item_product: a cart line with its image, name, variant, price, count and +/- buttons. */
public final class ItemProductBinding implements ViewBinding {
  /**
   * Narrowed to ConstraintLayout; getRoot hands it back with that type, so callers need no cast.
   */
  @NonNull private final ConstraintLayout rootView;
  /**
   * The buttons are plain Views, so the layout may use any view type for them.
   */
  @NonNull public final View addItemCount;
  @NonNull public final TextView count;
  @NonNull public final View decreaseItemCount;
  @NonNull public final ImageView image;
  @NonNull public final TextView itemDiscount;
  /**
   * The free-gift and subscription markers are also plain Views.
   */
  @NonNull public final View itemFreeGift;
  @NonNull public final TextView itemName;
  @NonNull public final TextView itemPrice;
  @NonNull public final TextView itemVariant;
  @NonNull public final TextView promoBannerTitleText;
  @NonNull public final View subscriptionView;

  /**
   * Argument order is the root, then the eleven views in the order bind looks them up.
   */
  private ItemProductBinding(@NonNull ConstraintLayout rootView, @NonNull View addItemCount, @NonNull TextView count, @NonNull View decreaseItemCount, @NonNull ImageView image, @NonNull TextView itemDiscount, @NonNull View itemFreeGift, @NonNull TextView itemName, @NonNull TextView itemPrice, @NonNull TextView itemVariant, @NonNull TextView promoBannerTitleText, @NonNull View subscriptionView) {
    this.rootView = rootView;
    this.addItemCount = addItemCount;
    this.count = count;
    this.decreaseItemCount = decreaseItemCount;
    this.image = image;
    this.itemDiscount = itemDiscount;
    this.itemFreeGift = itemFreeGift;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.itemVariant = itemVariant;
    this.promoBannerTitleText = promoBannerTitleText;
    this.subscriptionView = subscriptionView;
  }

  @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

  /**
   * Without a parent, the root's layout_ attributes give no layout params.
   */
  @NonNull public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * In a RecyclerView adapter, pass the list as parent and false, letting the list attach the row
   * itself.
   */
  @NonNull public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_product, parent, false);
    // parent must be non-null here; it is touched only when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Each id is looked up under rootView in turn; for example, a layout missing both count and
   * image fails on count, the earlier one.
   */
  @NonNull public static ItemProductBinding bind(@NonNull View rootView) {
    View addItemCount = ViewBindings.findChildViewById(rootView, R.id.addItemCount);
    if (addItemCount == null) throw missing(rootView, R.id.addItemCount);
    TextView count = ViewBindings.findChildViewById(rootView, R.id.count);
    if (count == null) throw missing(rootView, R.id.count);
    View decreaseItemCount = ViewBindings.findChildViewById(rootView, R.id.decreaseItemCount);
    if (decreaseItemCount == null) throw missing(rootView, R.id.decreaseItemCount);
    ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
    if (image == null) throw missing(rootView, R.id.image);
    TextView itemDiscount = ViewBindings.findChildViewById(rootView, R.id.itemDiscount);
    if (itemDiscount == null) throw missing(rootView, R.id.itemDiscount);
    View itemFreeGift = ViewBindings.findChildViewById(rootView, R.id.itemFreeGift);
    if (itemFreeGift == null) throw missing(rootView, R.id.itemFreeGift);
    TextView itemName = ViewBindings.findChildViewById(rootView, R.id.itemName);
    if (itemName == null) throw missing(rootView, R.id.itemName);
    TextView itemPrice = ViewBindings.findChildViewById(rootView, R.id.itemPrice);
    if (itemPrice == null) throw missing(rootView, R.id.itemPrice);
    TextView itemVariant = ViewBindings.findChildViewById(rootView, R.id.itemVariant);
    if (itemVariant == null) throw missing(rootView, R.id.itemVariant);
    TextView promoBannerTitleText = ViewBindings.findChildViewById(rootView, R.id.promoBannerTitleText);
    if (promoBannerTitleText == null) throw missing(rootView, R.id.promoBannerTitleText);
    View subscriptionView = ViewBindings.findChildViewById(rootView, R.id.subscriptionView);
    if (subscriptionView == null) throw missing(rootView, R.id.subscriptionView);
    // Throws ClassCastException if the layout's root is not a ConstraintLayout.
    return new ItemProductBinding((ConstraintLayout) rootView, addItemCount, count, decreaseItemCount, image, itemDiscount, itemFreeGift, itemName, itemPrice, itemVariant, promoBannerTitleText, subscriptionView);
  }

  /**
   * Returns the exception rather than throwing it, so each check reads as a single throw
   * statement.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
