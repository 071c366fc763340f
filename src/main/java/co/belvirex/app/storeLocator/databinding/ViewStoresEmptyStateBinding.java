/*
 * Wraps the included no-stores message, whose root view is itself the TextView. bind has no
 * children to look up: it only casts the view it is given, and throws NullPointerException when
 * that view is null.
 */
package co.belvirex.app.storeLocator.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds view_stores_empty_state (included by fragment_store_locator_list): the no-stores message.
 */
public final class ViewStoresEmptyStateBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewStoresEmptyStateBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStoresEmptyStateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ViewStoresEmptyStateBinding((TextView) rootView);
  }
}
