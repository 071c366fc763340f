/*
 * Keeps references to the item_dashboard_video layout's VideoView and placeholder image. inflate
 * creates the root and hands it to bind. The constructor resolves both views through find and
 * throws if either is absent. getRoot returns the root view.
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

/** Binds the views of item_dashboard_video. */
public final class ItemDashboardVideoBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final android.widget.VideoView videoView;
  /**
   * An ImageView that sits alongside the VideoView in the same layout.
   */
  @NonNull public final android.widget.ImageView videoPlaceholder;

  private ItemDashboardVideoBinding(@NonNull View root) {
    this.rootView = root;
    this.videoView = find(root, R.id.videoView);
    this.videoPlaceholder = find(root, R.id.videoPlaceholder);
  }

  @Override @NonNull
  public View getRoot() { return rootView; }

  @NonNull
  public static ItemDashboardVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but without attaching. addView attaches the root
    // only when asked.
    View root = inflater.inflate(R.layout.item_dashboard_video, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemDashboardVideoBinding bind(@NonNull View rootView) { return new ItemDashboardVideoBinding(rootView); }

  /**
   * A missing id throws NullPointerException naming its resource, rather than leaving a field
   * null.
   */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    return view;
  }
}
