/*
 * Binds favorites_list_item, one favourite row. inflate inflates the layout and attaches it when
 * asked, and bind finds the image, name, variant, price, unavailable tag and add-to-bag button
 * under the root. The lookups run in that order, and the first absent view stops bind with a
 * NullPointerException naming its resource. The binding is built only when all six are found.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.wishlists.R;

/** Binds favorites_list_item: one favourite with its add-to-bag button. */
public final class FavoritesListItemBinding implements ViewBinding {
  /**
   * Held as a plain View, so the row layout may use any root type.
   */
  @NonNull private final View rootView;
  @NonNull public final ImageView favVariantImg;
  @NonNull public final TextView itemName;
  @NonNull public final TextView itemVariant;
  @NonNull public final TextView itemActualPrice;
  @NonNull public final TextView unavailableTag;
  @NonNull public final Button addFavToBagBtn;

  private FavoritesListItemBinding(@NonNull View rootView, @NonNull ImageView favVariantImg, @NonNull TextView itemName, @NonNull TextView itemVariant, @NonNull TextView itemActualPrice, @NonNull TextView unavailableTag, @NonNull Button addFavToBagBtn) {
    this.rootView = rootView;
    this.favVariantImg = favVariantImg;
    this.itemName = itemName;
    this.itemVariant = itemVariant;
    this.itemActualPrice = itemActualPrice;
    this.unavailableTag = unavailableTag;
    this.addFavToBagBtn = addFavToBagBtn;
  }

  @Override @NonNull public View getRoot() { return rootView; }

  /**
   * Same as passing a null parent and false: the row comes back unattached.
   */
  @NonNull public static FavoritesListItemBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FavoritesListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.favorites_list_item, parent, false);
    // attachToParent needs a non-null parent. Inflation passes false, so the row is added only
    // here.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FavoritesListItemBinding bind(@NonNull View rootView) {
    ImageView favVariantImg = ViewBindings.findChildViewById(rootView, R.id.favVariantImg);
    if (favVariantImg == null) throw missing(rootView, R.id.favVariantImg);
    TextView itemName = ViewBindings.findChildViewById(rootView, R.id.itemName);
    if (itemName == null) throw missing(rootView, R.id.itemName);
    TextView itemVariant = ViewBindings.findChildViewById(rootView, R.id.itemVariant);
    if (itemVariant == null) throw missing(rootView, R.id.itemVariant);
    TextView itemActualPrice = ViewBindings.findChildViewById(rootView, R.id.itemActualPrice);
    if (itemActualPrice == null) throw missing(rootView, R.id.itemActualPrice);
    // The layout id is unavailable_tag, unlike the field name, so the layout must keep that exact
    // id for this lookup to succeed.
    TextView unavailableTag = ViewBindings.findChildViewById(rootView, R.id.unavailable_tag);
    if (unavailableTag == null) throw missing(rootView, R.id.unavailable_tag);
    // The found view is assigned as a Button. A view of another type under this id fails with
    // ClassCastException.
    Button addFavToBagBtn = ViewBindings.findChildViewById(rootView, R.id.addFavToBagBtn);
    if (addFavToBagBtn == null) throw missing(rootView, R.id.addFavToBagBtn);
    return new FavoritesListItemBinding(rootView, favVariantImg, itemName, itemVariant, itemActualPrice, unavailableTag, addFavToBagBtn);
  }

  /**
   * Returns the exception for the caller to throw. The message carries the full package:type/entry
   * name of the missing id.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
