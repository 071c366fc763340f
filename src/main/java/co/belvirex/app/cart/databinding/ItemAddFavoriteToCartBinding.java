/*
 * View binding for one favourite card in the add-from-favourites picker: bind resolves all eight
 * child views by id and throws a NullPointerException naming the first missing one, so a bound
 * instance always holds every view. The inflate overloads only create the view tree and hand it to
 * bind.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.cart.R;
import com.google.android.material.card.MaterialCardView;

/** Binds item_add_favorite_to_cart: a favourite card of the add-from-favourites picker. */
public final class ItemAddFavoriteToCartBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final MaterialCardView imageCard;
  @NonNull public final ImageView image;
  @NonNull public final ImageView promoBannerImageOverlay;
  @NonNull public final TextView promoBannerTitleText;
  @NonNull public final ImageView checkmarkImageView;
  @NonNull public final TextView soldOut;
  @NonNull public final TextView itemName;
  @NonNull public final TextView itemPrice;

  /**
   * Private; bind is the only way in, after all eight lookups succeed.
   */
  private ItemAddFavoriteToCartBinding(@NonNull View rootView, @NonNull MaterialCardView imageCard, @NonNull ImageView image, @NonNull ImageView promoBannerImageOverlay, @NonNull TextView promoBannerTitleText, @NonNull ImageView checkmarkImageView, @NonNull TextView soldOut, @NonNull TextView itemName, @NonNull TextView itemPrice) {
    this.rootView = rootView;
    this.imageCard = imageCard;
    this.image = image;
    this.promoBannerImageOverlay = promoBannerImageOverlay;
    this.promoBannerTitleText = promoBannerTitleText;
    this.checkmarkImageView = checkmarkImageView;
    this.soldOut = soldOut;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
  }

  /**
   * Returns the plain View, because this layout's root is not cast to a narrower type.
   */
  @Override @NonNull public View getRoot() { return rootView; }

  /**
   * Convenience form with no parent, so the root's own layout_ attributes produce no layout
   * params.
   */
  @NonNull public static ItemAddFavoriteToCartBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * Inside a RecyclerView adapter, use this form with attachToParent false, because the list
   * attaches its rows itself.
   */
  @NonNull public static ItemAddFavoriteToCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_favorite_to_cart, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Lookups run in field order, so the error names the first absent id; for example, a layout
   * lacking both soldOut and itemPrice reports soldOut.
   */
  @NonNull public static ItemAddFavoriteToCartBinding bind(@NonNull View rootView) {
    MaterialCardView imageCard = ViewBindings.findChildViewById(rootView, R.id.imageCard);
    if (imageCard == null) throw missing(rootView, R.id.imageCard);
    ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
    if (image == null) throw missing(rootView, R.id.image);
    ImageView promoBannerImageOverlay = ViewBindings.findChildViewById(rootView, R.id.promoBannerImageOverlay);
    if (promoBannerImageOverlay == null) throw missing(rootView, R.id.promoBannerImageOverlay);
    TextView promoBannerTitleText = ViewBindings.findChildViewById(rootView, R.id.promoBannerTitleText);
    if (promoBannerTitleText == null) throw missing(rootView, R.id.promoBannerTitleText);
    ImageView checkmarkImageView = ViewBindings.findChildViewById(rootView, R.id.checkmarkImageView);
    if (checkmarkImageView == null) throw missing(rootView, R.id.checkmarkImageView);
    TextView soldOut = ViewBindings.findChildViewById(rootView, R.id.soldOut);
    if (soldOut == null) throw missing(rootView, R.id.soldOut);
    TextView itemName = ViewBindings.findChildViewById(rootView, R.id.itemName);
    if (itemName == null) throw missing(rootView, R.id.itemName);
    TextView itemPrice = ViewBindings.findChildViewById(rootView, R.id.itemPrice);
    if (itemPrice == null) throw missing(rootView, R.id.itemPrice);
    // The arguments follow the constructor's order, and every one of them is non-null here.
    return new ItemAddFavoriteToCartBinding(rootView, imageCard, image, promoBannerImageOverlay, promoBannerTitleText, checkmarkImageView, soldOut, itemName, itemPrice);
  }

  /**
   * Builds the exception rather than throwing it, so each call site can throw it directly.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
