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

/**
 * Use this class to access your view components using findViewById rather than using reflection.
 *
 * @see ViewBinding
 */
public final class ItemProductsGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
  public final TextView soldOut;

  private ItemProductsGridBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView itemName, @NonNull TextView itemPrice,
      @NonNull ImageView promoBannerImageOverlay, @NonNull TextView promoBannerTitleText,
      @NonNull TextView soldOut) {
    this.rootView = rootView;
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
    View root = inflater.inflate(R.layout.item_products_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductsGridBinding bind(@NonNull View rootView) {
    return new ItemProductsGridBinding((ConstraintLayout) rootView,
        rootView.findViewById(R.id.image), rootView.findViewById(R.id.itemName),
        rootView.findViewById(R.id.itemPrice), rootView.findViewById(R.id.promoBannerImageOverlay),
        rootView.findViewById(R.id.promoBannerTitleText), rootView.findViewById(R.id.soldOut));
  }
}
