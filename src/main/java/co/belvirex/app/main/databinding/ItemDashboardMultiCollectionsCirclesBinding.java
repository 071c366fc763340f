/*
 * Keeps references to the item_dashboard_multi_collections_circles layout's list and divider.
 * inflate creates the root, bind wraps it, and the constructor resolves both views through find,
 * so a layout lacking either one fails at bind time. getRoot returns the root that was passed in.
 */
package co.belvirex.app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.main.R;

/** Binds the views of item_dashboard_multi_collections_circles. */
public final class ItemDashboardMultiCollectionsCirclesBinding implements ViewBinding {
  @NonNull private final View rootView;
  /**
   * The RecyclerView that holds the circle items. Each item's views are bound by
   * ItemDashboardMultiCollectionsCirclesItemBinding.
   */
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull public final android.view.View dividerView;

  private ItemDashboardMultiCollectionsCirclesBinding(@NonNull View root) {
    this.rootView = root;
    this.recyclerView = find(root, R.id.recyclerView);
    this.dividerView = find(root, R.id.dividerView);
  }

  @Override @NonNull
  public View getRoot() { return rootView; }

  @NonNull
  public static ItemDashboardMultiCollectionsCirclesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent's layout params apply. The root is added to the parent
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_dashboard_multi_collections_circles, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemDashboardMultiCollectionsCirclesBinding bind(@NonNull View rootView) { return new ItemDashboardMultiCollectionsCirclesBinding(rootView); }

  /**
   * Throws NullPointerException with the resource name when the id has no view under root, rather
   * than returning null.
   */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    return view;
  }
}
