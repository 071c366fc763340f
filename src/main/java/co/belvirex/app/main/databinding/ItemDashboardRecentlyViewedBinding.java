/*
 * Keeps references to the item_dashboard_recently_viewed layout's divider, title and list. inflate
 * creates the root and passes it to bind. The constructor resolves all three views through find,
 * and any missing one makes binding throw. getRoot returns the bound root.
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

/** Binds the views of item_dashboard_recently_viewed. */
public final class ItemDashboardRecentlyViewedBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final android.view.View dividerView;
  @NonNull public final android.widget.TextView titleTextView;
  /**
   * The list view that shows the recently viewed entries. The title and divider are separate views
   * alongside it.
   */
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private ItemDashboardRecentlyViewedBinding(@NonNull View root) {
    this.rootView = root;
    this.dividerView = find(root, R.id.dividerView);
    this.titleTextView = find(root, R.id.titleTextView);
    this.recyclerView = find(root, R.id.recyclerView);
  }

  @Override @NonNull
  public View getRoot() { return rootView; }

  @NonNull
  public static ItemDashboardRecentlyViewedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the root unattached so it gets the parent's layout params. The explicit
    // addView attaches it only on request.
    View root = inflater.inflate(R.layout.item_dashboard_recently_viewed, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemDashboardRecentlyViewedBinding bind(@NonNull View rootView) { return new ItemDashboardRecentlyViewedBinding(rootView); }

  /**
   * Turns a missing view into a NullPointerException carrying the id's resource name, so the error
   * points at the layout.
   */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    return view;
  }
}
