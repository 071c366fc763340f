/*
 * Holds the views of one wishlist row: its title, its item count and an options icon. A row
 * binding is made through inflate or bind. bind resolves all three ids under the row's root and
 * refuses to build the binding if any is missing, so code using the fields needs no null checks.
 * The layout ids are snake_case while the Java fields are camelCase, and bind pairs each id with
 * its field.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.wishlists.R;

/** Binds item_wishlist_selection: one wishlist row of the wishlists screen. */
public final class ItemWishlistSelectionBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView wishlistSelectionWishlistTitle;
  @NonNull public final TextView wishlistSelectionItemCount;
  /**
   * Declared as an ImageView, so the view with this id in the layout must be one; otherwise the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull public final ImageView wishlistOptionsBtn;

  private ItemWishlistSelectionBinding(@NonNull View rootView, @NonNull TextView wishlistSelectionWishlistTitle, @NonNull TextView wishlistSelectionItemCount, @NonNull ImageView wishlistOptionsBtn) {
    this.rootView = rootView;
    this.wishlistSelectionWishlistTitle = wishlistSelectionWishlistTitle;
    this.wishlistSelectionItemCount = wishlistSelectionItemCount;
    this.wishlistOptionsBtn = wishlistOptionsBtn;
  }

  @Override @NonNull public View getRoot() { return rootView; }

  @NonNull public static ItemWishlistSelectionBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * The root is inflated against parent for its layout parameters and is added to it only when
   * attachToParent is true. Either way, bind receives that same root.
   */
  @NonNull public static ItemWishlistSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wishlist_selection, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * The three ids are checked in declaration order, and the constructor runs only after all three
   * are found.
   */
  @NonNull public static ItemWishlistSelectionBinding bind(@NonNull View rootView) {
    TextView wishlistSelectionWishlistTitle = ViewBindings.findChildViewById(rootView, R.id.wishlist_selection_wishlist_title);
    if (wishlistSelectionWishlistTitle == null) throw missing(rootView, R.id.wishlist_selection_wishlist_title);
    TextView wishlistSelectionItemCount = ViewBindings.findChildViewById(rootView, R.id.wishlist_selection_item_count);
    if (wishlistSelectionItemCount == null) throw missing(rootView, R.id.wishlist_selection_item_count);
    ImageView wishlistOptionsBtn = ViewBindings.findChildViewById(rootView, R.id.wishlist_options_btn);
    if (wishlistOptionsBtn == null) throw missing(rootView, R.id.wishlist_options_btn);
    return new ItemWishlistSelectionBinding(rootView, wishlistSelectionWishlistTitle, wishlistSelectionItemCount, wishlistOptionsBtn);
  }

  /**
   * Turns the integer id into its resource name so the failure message says which row view is
   * missing.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
