/*
 * Holds the views of the wishlists screen: the list of wishlists, the create button and a progress
 * bar. An instance is made only through bind, reached directly or from either inflate overload
 * after the layout is inflated. bind checks every required id, so a layout that loses one of these
 * views fails here with a NullPointerException naming it, rather than later inside the fragment.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.wishlists.R;

/** Binds fragment_wishlist_selection: the customer's wishlists and the create button. */
public final class FragmentWishlistSelectionBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final RecyclerView wishlistSelectionRecyclerView;
  /**
   * The wishlists screen shows or hides this button depending on whether several wishlists are
   * allowed; the binding only keeps the reference.
   */
  @NonNull public final Button createWishlistBtn;
  @NonNull public final ProgressBar wishlistProgressBar;

  private FragmentWishlistSelectionBinding(@NonNull View rootView, @NonNull RecyclerView wishlistSelectionRecyclerView, @NonNull Button createWishlistBtn, @NonNull ProgressBar wishlistProgressBar) {
    this.rootView = rootView;
    this.wishlistSelectionRecyclerView = wishlistSelectionRecyclerView;
    this.createWishlistBtn = createWishlistBtn;
    this.wishlistProgressBar = wishlistProgressBar;
  }

  @Override @NonNull public View getRoot() { return rootView; }

  @NonNull public static FragmentWishlistSelectionBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * The one-argument overload calls this with no parent and no attach. With a parent, the inflater
   * takes layout parameters from it, while attaching is left to the addView call below.
   */
  @NonNull public static FragmentWishlistSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wishlist_selection, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Each lookup searches below rootView through ViewBindings.findChildViewById. A null result
   * means the id is absent from the inflated layout, and binding stops at the first such id.
   */
  @NonNull public static FragmentWishlistSelectionBinding bind(@NonNull View rootView) {
    RecyclerView wishlistSelectionRecyclerView = ViewBindings.findChildViewById(rootView, R.id.wishlistSelectionRecyclerView);
    if (wishlistSelectionRecyclerView == null) throw missing(rootView, R.id.wishlistSelectionRecyclerView);
    Button createWishlistBtn = ViewBindings.findChildViewById(rootView, R.id.createWishlistBtn);
    if (createWishlistBtn == null) throw missing(rootView, R.id.createWishlistBtn);
    ProgressBar wishlistProgressBar = ViewBindings.findChildViewById(rootView, R.id.wishlistProgressBar);
    if (wishlistProgressBar == null) throw missing(rootView, R.id.wishlistProgressBar);
    return new FragmentWishlistSelectionBinding(rootView, wishlistSelectionRecyclerView, createWishlistBtn, wishlistProgressBar);
  }

  /**
   * Resolves the id to its resource name for the message, so a crash report names the missing view
   * instead of showing a number.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
