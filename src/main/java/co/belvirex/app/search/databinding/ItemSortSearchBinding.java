/*
 * Binds the item_sort_search layout, a ConstraintLayout row with a divider, a selected marker
 * image and a sort title. Like the other bindings, inflate creates the view and passes its root to
 * bind. bind looks up the children in order and returns a binding only when all three are present.
 */
package co.belvirex.app.search.databinding;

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
import co.belvirex.app.search.R;

public final class ItemSortSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView selectedMarker;

  @NonNull
  public final TextView sortTitle;

  private ItemSortSearchBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView selectedMarker, @NonNull TextView sortTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.selectedMarker = selectedMarker;
    this.sortTitle = sortTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the row's own root. It is added to
    // parent only when asked, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_sort_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSortSearchBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run divider, then selectedMarker, then sortTitle. The first one that returns
    // null breaks out with id set to that view's id.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.selectedMarker;
      ImageView selectedMarker = ViewBindings.findChildViewById(rootView, id);
      if (selectedMarker == null) {
        break missingId;
      }
      id = R.id.sortTitle;
      TextView sortTitle = ViewBindings.findChildViewById(rootView, id);
      if (sortTitle == null) {
        break missingId;
      }
      // The cast assumes the layout's root element is a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new ItemSortSearchBinding((ConstraintLayout) rootView, divider, selectedMarker, sortTitle);
    }
    // Turns the failed id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
