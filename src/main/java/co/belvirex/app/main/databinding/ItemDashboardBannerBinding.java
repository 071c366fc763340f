/*
 * Keeps direct references to the views of the item_dashboard_banner layout, so a view holder reads
 * them without repeated lookups. inflate creates the root and hands it to bind. The constructor
 * then resolves the one required ImageView through find, and getRoot returns the root.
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

/** Binds the views of item_dashboard_banner. */
public final class ItemDashboardBannerBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final android.widget.ImageView image;

  private ItemDashboardBannerBinding(@NonNull View root) {
    this.rootView = root;
    this.image = find(root, R.id.image);
  }

  @Override @NonNull
  public View getRoot() { return rootView; }

  @NonNull
  public static ItemDashboardBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so the parent only supplies layout params.
    // The explicit addView that follows attaches the root when the caller asks for it.
    View root = inflater.inflate(R.layout.item_dashboard_banner, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemDashboardBannerBinding bind(@NonNull View rootView) { return new ItemDashboardBannerBinding(rootView); }

  /**
   * Searches root's descendants for the id. If the view is absent, it throws NullPointerException
   * naming the id's resource, so a layout without the view fails at bind time rather than at first
   * use.
   */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    return view;
  }
}
