/*
 * Gives typed access to the store list page under a FrameLayout root: the RecyclerView for store
 * rows and the included empty-state view. inflate creates the layout unattached and optionally
 * adds it to the parent before handing it to bind. bind finds the list, then the include's root
 * view, and wraps that root in its own ViewStoresEmptyStateBinding. If either id is missing, it
 * throws with that id's resource name.
 */
package co.belvirex.app.storeLocator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.storeLocator.R;

/**
 * Binds fragment_store_locator_list: the store rows, or the empty state when no store is shown.
 */
public final class FragmentStoreLocatorListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewStoresEmptyStateBinding viewEmptyState;

  private FragmentStoreLocatorListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull ViewStoresEmptyStateBinding viewEmptyState) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.viewEmptyState = viewEmptyState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreLocatorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_store_locator_list, parent, false);
    // addView is called on parent, so parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreLocatorListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.viewEmptyState;
      View viewEmptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptyStateView == null) {
        break missingId;
      }
      // The include is found by the id it carries in this layout and then bound separately, so its
      // TextView is reached through viewEmptyState.getRoot().
      ViewStoresEmptyStateBinding viewEmptyState = ViewStoresEmptyStateBinding.bind(viewEmptyStateView);
      return new FragmentStoreLocatorListBinding((FrameLayout) rootView, recyclerView, viewEmptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
