/*
 * Wraps a pickup-store view with its two labels. inflate builds the tree, and bind finds
 * storeName, then pickupLabel, and stores them with the root in final fields.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;

/** Binds item_selected_store: the pickup store of a native checkout. */
public final class ItemSelectedStoreBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView storeName;
  @NonNull public final TextView pickupLabel;

  private ItemSelectedStoreBinding(@NonNull LinearLayout rootView, @NonNull TextView storeName, @NonNull TextView pickupLabel) {
    this.rootView = rootView;
    this.storeName = storeName;
    this.pickupLabel = pickupLabel;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Shortcut for inflating with no parent and no attaching. The caller must add the binding's root
   * to a container for it to appear.
   */
  @NonNull public static ItemSelectedStoreBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ItemSelectedStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_selected_store, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Lookups stop at the first absent child, so a layout lacking both labels reports storeName. The
   * LinearLayout cast runs last and throws ClassCastException for any other root type.
   */
  @NonNull public static ItemSelectedStoreBinding bind(@NonNull View rootView) {
    TextView storeName = ViewBindings.findChildViewById(rootView, R.id.storeName);
    if (storeName == null) throw missing(rootView, R.id.storeName);
    TextView pickupLabel = ViewBindings.findChildViewById(rootView, R.id.pickupLabel);
    if (pickupLabel == null) throw missing(rootView, R.id.pickupLabel);
    return new ItemSelectedStoreBinding((LinearLayout) rootView, storeName, pickupLabel);
  }

  /**
   * The message uses the ID's resource name rather than its integer value, which tells the reader
   * which view the layout lacks.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
