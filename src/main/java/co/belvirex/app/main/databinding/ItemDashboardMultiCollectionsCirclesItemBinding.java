/*
 * Keeps references to one circle item's views: a title, an image and an overlay view. inflate
 * creates the item_dashboard_multi_collections_circles_item root and passes it to bind. The
 * constructor resolves the three views through find and throws on the first missing one. getRoot
 * returns that root.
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

/** Binds the views of item_dashboard_multi_collections_circles_item. */
public final class ItemDashboardMultiCollectionsCirclesItemBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final android.widget.TextView itemTitle;
  @NonNull public final android.widget.ImageView itemImage;
  /**
   * A plain View rather than an ImageView or TextView, so it offers only the general View
   * properties.
   */
  @NonNull public final android.view.View itemOverlay;

  private ItemDashboardMultiCollectionsCirclesItemBinding(@NonNull View root) {
    this.rootView = root;
    this.itemTitle = find(root, R.id.itemTitle);
    this.itemImage = find(root, R.id.itemImage);
    this.itemOverlay = find(root, R.id.itemOverlay);
  }

  @Override @NonNull
  public View getRoot() { return rootView; }

  @NonNull
  public static ItemDashboardMultiCollectionsCirclesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The root joins the parent through addView, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_dashboard_multi_collections_circles_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemDashboardMultiCollectionsCirclesItemBinding bind(@NonNull View rootView) { return new ItemDashboardMultiCollectionsCirclesItemBinding(rootView); }

  /**
   * Looks the id up under root. A missing view throws NullPointerException naming the id's
   * resource, so callers never receive a null field.
   */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    return view;
  }
}
