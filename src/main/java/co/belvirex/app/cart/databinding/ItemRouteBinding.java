/*
 * Holds typed references to the icon and price views of the item_route layout so callers skip
 * repeated lookups. Both inflate overloads end in bind, which finds each required child by id and
 * throws a NullPointerException naming the missing id's resource when either is absent.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.cart.R;

/** Binds item_route: the order-protection premium row. */
public final class ItemRouteBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final ImageView ivIcon;
  @NonNull public final TextView tvPrice;

  private ItemRouteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvPrice = tvPrice;
  }

  @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

  @NonNull public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; the root is
    // added afterwards when asked, and the same view goes to bind either way.
    View root = inflater.inflate(R.layout.item_route, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ItemRouteBinding bind(@NonNull View rootView) {
    ImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.ivIcon);
    if (ivIcon == null) throw missing(rootView, R.id.ivIcon);
    TextView tvPrice = ViewBindings.findChildViewById(rootView, R.id.tvPrice);
    if (tvPrice == null) throw missing(rootView, R.id.tvPrice);
    // The root must be a ConstraintLayout; any other root type fails this cast with a
    // ClassCastException after both children were found.
    return new ItemRouteBinding((ConstraintLayout) rootView, ivIcon, tvPrice);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
