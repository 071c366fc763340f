/*
 * View binding for the add-favourites-to-cart dialog layout: bind looks up the list, the add
 * button and the progress bar under the root and fails fast if any of them is absent. Both inflate
 * overloads end in bind.
 */
package co.belvirex.app.cart.databinding;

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
import co.belvirex.app.cart.R;

/** Binds dialog_add_favorites_to_cart: the favourites to pick and the add button. */
public final class DialogAddFavoritesToCartBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final Button addToCartButton;
  @NonNull public final ProgressBar progressIndicator;

  /**
   * Private; instances come only from bind, so every field is non-null.
   */
  private DialogAddFavoritesToCartBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView, @NonNull Button addToCartButton, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.addToCartButton = addToCartButton;
    this.progressIndicator = progressIndicator;
  }

  @Override @NonNull public View getRoot() { return rootView; }

  @NonNull public static DialogAddFavoritesToCartBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * The parent still supplies layout params even when the root is not attached here;
   * attachToParent true needs a non-null parent.
   */
  @NonNull public static DialogAddFavoritesToCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_favorites_to_cart, parent, false);
    // The root is added by hand rather than by inflate so that root stays the layout's own top
    // view, which is what bind needs.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static DialogAddFavoritesToCartBinding bind(@NonNull View rootView) {
    // Views are looked up in declaration order, and the first missing one throws.
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
    if (recyclerView == null) throw missing(rootView, R.id.recyclerView);
    Button addToCartButton = ViewBindings.findChildViewById(rootView, R.id.addToCartButton);
    if (addToCartButton == null) throw missing(rootView, R.id.addToCartButton);
    ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, R.id.progressIndicator);
    if (progressIndicator == null) throw missing(rootView, R.id.progressIndicator);
    return new DialogAddFavoritesToCartBinding(rootView, recyclerView, addToCartButton, progressIndicator);
  }

  /**
   * The message carries the id's full resource name, for example "<package>:id/recyclerView".
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
