/*
 * Binds fragment_favorite, the screen of one wishlist's favourites. inflate inflates the layout
 * and adds it to the parent when asked, and bind finds the title label, item count, recycler view,
 * empty-state text and progress indicator under the root. The views are looked up in that order,
 * and the first absent one ends bind with a NullPointerException naming its resource. No binding
 * is built while a view is missing.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.wishlists.R;

/** Binds fragment_favorite: the favourites of one wishlist. */
public final class FragmentFavoriteBinding implements ViewBinding {
  /**
   * The root is held as a plain View, so this class sets no root type for the layout.
   */
  @NonNull private final View rootView;
  @NonNull public final TextView wishlistTitleLabel;
  @NonNull public final TextView favoriteItemsCount;
  @NonNull public final RecyclerView favoritesRecyclerView;
  @NonNull public final TextView favoritesEmptyStateView;
  @NonNull public final ProgressBar progressIndicator;

  private FragmentFavoriteBinding(@NonNull View rootView, @NonNull TextView wishlistTitleLabel, @NonNull TextView favoriteItemsCount, @NonNull RecyclerView favoritesRecyclerView, @NonNull TextView favoritesEmptyStateView, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.wishlistTitleLabel = wishlistTitleLabel;
    this.favoriteItemsCount = favoriteItemsCount;
    this.favoritesRecyclerView = favoritesRecyclerView;
    this.favoritesEmptyStateView = favoritesEmptyStateView;
    this.progressIndicator = progressIndicator;
  }

  @Override @NonNull public View getRoot() { return rootView; }

  /**
   * Same as passing a null parent and false: the view comes back unattached.
   */
  @NonNull public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
    // A true attachToParent needs a non-null parent, since the view is added here and not during
    // inflation.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentFavoriteBinding bind(@NonNull View rootView) {
    // Each view's type comes from the variable it is assigned to. A view of another type under the
    // same id fails with ClassCastException.
    TextView wishlistTitleLabel = ViewBindings.findChildViewById(rootView, R.id.wishlistTitleLabel);
    if (wishlistTitleLabel == null) throw missing(rootView, R.id.wishlistTitleLabel);
    TextView favoriteItemsCount = ViewBindings.findChildViewById(rootView, R.id.favoriteItemsCount);
    if (favoriteItemsCount == null) throw missing(rootView, R.id.favoriteItemsCount);
    RecyclerView favoritesRecyclerView = ViewBindings.findChildViewById(rootView, R.id.favoritesRecyclerView);
    if (favoritesRecyclerView == null) throw missing(rootView, R.id.favoritesRecyclerView);
    TextView favoritesEmptyStateView = ViewBindings.findChildViewById(rootView, R.id.favoritesEmptyStateView);
    if (favoritesEmptyStateView == null) throw missing(rootView, R.id.favoritesEmptyStateView);
    ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, R.id.progressIndicator);
    if (progressIndicator == null) throw missing(rootView, R.id.progressIndicator);
    // Reached only once all five views were found.
    return new FragmentFavoriteBinding(rootView, wishlistTitleLabel, favoriteItemsCount, favoritesRecyclerView, favoritesEmptyStateView, progressIndicator);
  }

  /**
   * Returns the exception for the caller to throw. getResourceName supplies the id's full
   * package:type/entry name for the message.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
