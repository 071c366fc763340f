/*
 * Binds one order summary row under a ConstraintLayout root: a product image, an image card, a
 * product count and a recharge icon. bind resolves the four views and throws if any one is
 * missing. inflate creates the row and delegates to bind.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;

/** Binds item_checkout_review: one product of an order summary. */
public final class ItemCheckoutReviewBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final ImageView productImage;
  @NonNull public final CardView imageCard;
  @NonNull public final TextView productCount;
  /**
   * Required in every row, because bind does not allow it to be left out of the layout.
   */
  @NonNull public final ImageView rechargeIcon;

  private ItemCheckoutReviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView productImage, @NonNull CardView imageCard, @NonNull TextView productCount, @NonNull ImageView rechargeIcon) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.imageCard = imageCard;
    this.productCount = productCount;
    this.rechargeIcon = rechargeIcon;
  }

  /**
   * Unlike the other checkout bindings, this one has a ConstraintLayout as its root.
   */
  @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

  @NonNull public static ItemCheckoutReviewBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * With a RecyclerView as parent, pass attachToParent false, since the list attaches rows itself.
   */
  @NonNull public static ItemCheckoutReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The row root takes its layout params from parent when one is given.
    View root = inflater.inflate(R.layout.item_checkout_review, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Search order is image, card, count, icon, and the first absent one names the error.
   */
  @NonNull public static ItemCheckoutReviewBinding bind(@NonNull View rootView) {
    ImageView productImage = ViewBindings.findChildViewById(rootView, R.id.productImage);
    if (productImage == null) throw missing(rootView, R.id.productImage);
    CardView imageCard = ViewBindings.findChildViewById(rootView, R.id.imageCard);
    if (imageCard == null) throw missing(rootView, R.id.imageCard);
    TextView productCount = ViewBindings.findChildViewById(rootView, R.id.productCount);
    if (productCount == null) throw missing(rootView, R.id.productCount);
    ImageView rechargeIcon = ViewBindings.findChildViewById(rootView, R.id.rechargeIcon);
    if (rechargeIcon == null) throw missing(rootView, R.id.rechargeIcon);
    // The ConstraintLayout cast requires the row layout's root to be of that type.
    return new ItemCheckoutReviewBinding((ConstraintLayout) rootView, productImage, imageCard, productCount, rechargeIcon);
  }

  /**
   * Builds the exception with the id's resource name, so a broken row layout is easy to locate.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
