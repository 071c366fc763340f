/*
 * View binding for the gift-with-purchase dialog layout: inflate builds the view tree, and bind
 * pulls out the single list under the root, throwing if it is absent.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.cart.R;

/** Binds dialog_gift_with_purchase: the gifts of the promotion. */
public final class DialogGiftWithPurchaseBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final RecyclerView recyclerView;

  /**
   * Only bind calls this, after checking that the list exists.
   */
  private DialogGiftWithPurchaseBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override @NonNull public View getRoot() { return rootView; }

  @NonNull public static DialogGiftWithPurchaseBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * Passing parent lets it set the root's layout params; with attachToParent true, parent must not
   * be null.
   */
  @NonNull public static DialogGiftWithPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_gift_with_purchase, parent, false);
    // Attaching here, not in inflate, keeps root as the view handed to bind.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static DialogGiftWithPurchaseBinding bind(@NonNull View rootView) {
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
    // A layout without this id fails at bind rather than later, at first use.
    if (recyclerView == null) throw missing(rootView, R.id.recyclerView);
    return new DialogGiftWithPurchaseBinding(rootView, recyclerView);
  }

  private static NullPointerException missing(View rootView, int id) {
    // The error names the id by its resource name, not its number.
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
