package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.belvirex.commonui.R;
import co.belvirex.commonui.customsviews.FavoriteButton;

/**
 * Use this class to access your view components using findViewById rather than using reflection.
 *
 * @see ViewBinding
 */
public final class ItemProductsGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with id favoriteButton must be a FavoriteButton, or the cast inferred in bind throws.
   */
  @NonNull
  public final FavoriteButton favoriteButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final ImageView promoBannerImageOverlay;

  @NonNull
  public final TextView promoBannerTitleText;

  @NonNull
  public final TextView quickAddLabel;

  @NonNull
  public final TextView soldOut;

  @NonNull
  public final ImageView vendorLogo;

  private ItemProductsGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull FavoriteButton favoriteButton, @NonNull ImageView image,
      @NonNull TextView itemName, @NonNull TextView itemPrice,
      @NonNull ImageView promoBannerImageOverlay, @NonNull TextView promoBannerTitleText,
      @NonNull TextView quickAddLabel, @NonNull TextView soldOut, @NonNull ImageView vendorLogo) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.quickAddLabel = quickAddLabel;
    this.vendorLogo = vendorLogo;
    this.image = image;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.promoBannerImageOverlay = promoBannerImageOverlay;
    this.promoBannerTitleText = promoBannerTitleText;
    this.soldOut = soldOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductsGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this three-argument form exists here. Even when the view is not attached, the parent
    // still supplies layout params for the item root.
    View root = inflater.inflate(R.layout.item_products_grid, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null and the view must not already have a
      // parent, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductsGridBinding bind(@NonNull View rootView) {
    // The cast needs a ConstraintLayout root. Each findViewById checks rootView itself before its
    // descendants and returns the first view with that id.
    return new ItemProductsGridBinding((ConstraintLayout) rootView,
        rootView.findViewById(R.id.favoriteButton), rootView.findViewById(R.id.image),
        rootView.findViewById(R.id.itemName), rootView.findViewById(R.id.itemPrice),
        rootView.findViewById(R.id.promoBannerImageOverlay), rootView.findViewById(R.id.promoBannerTitleText),
        rootView.findViewById(R.id.quickAddLabel), rootView.findViewById(R.id.soldOut),
        rootView.findViewById(R.id.vendorLogo));
  }
}
