/*
 * Binds dialog_wishlist_selector. inflate inflates the layout and attaches it when asked, and bind
 * finds the title, the recycler view and the close view under the root. Each lookup is checked
 * right after it runs, so bind throws for the first absent id in that order. The root is kept as a
 * plain View, so any root type works.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.wishlists.R;

/** Binds dialog_wishlist_selector: the lists to add a favourite to (or remove it from). */
public final class DialogWishlistSelectorBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView wsdTitle;
  @NonNull public final RecyclerView wsdRecyclerView;
  /**
   * Typed as View, so any kind of view can serve as the close control.
   */
  @NonNull public final View wsdClose;

  private DialogWishlistSelectorBinding(@NonNull View rootView, @NonNull TextView wsdTitle, @NonNull RecyclerView wsdRecyclerView, @NonNull View wsdClose) {
    this.rootView = rootView;
    this.wsdTitle = wsdTitle;
    this.wsdRecyclerView = wsdRecyclerView;
    this.wsdClose = wsdClose;
  }

  @Override @NonNull public View getRoot() { return rootView; }

  /**
   * Inflates with no parent, so the root comes back unattached.
   */
  @NonNull public static DialogWishlistSelectorBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static DialogWishlistSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wishlist_selector, parent, false);
    // attachToParent needs a non-null parent. Inflation itself never attaches, so the view is
    // added only here.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static DialogWishlistSelectorBinding bind(@NonNull View rootView) {
    TextView wsdTitle = ViewBindings.findChildViewById(rootView, R.id.wsdTitle);
    if (wsdTitle == null) throw missing(rootView, R.id.wsdTitle);
    RecyclerView wsdRecyclerView = ViewBindings.findChildViewById(rootView, R.id.wsdRecyclerView);
    if (wsdRecyclerView == null) throw missing(rootView, R.id.wsdRecyclerView);
    View wsdClose = ViewBindings.findChildViewById(rootView, R.id.wsdClose);
    if (wsdClose == null) throw missing(rootView, R.id.wsdClose);
    return new DialogWishlistSelectorBinding(rootView, wsdTitle, wsdRecyclerView, wsdClose);
  }

  /**
   * Returns the exception for the caller to throw. getResourceName gives the id's full
   * package:type/entry name for the message.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
