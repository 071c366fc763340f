/*
 * Binds a list item layout whose root is a MaterialCardView containing one title TextView. inflate
 * creates the item and passes its root to bind, which checks the root's type, then finds the
 * title. bind returns a holder exposing the card both as the root and as cardView.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;

import com.google.android.material.card.MaterialCardView;

public final class ViewHolderCollectionFilterBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as rootView. bind takes it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView filterTitle;

  private ViewHolderCollectionFilterBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView filterTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.filterTitle = filterTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderCollectionFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderCollectionFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_collection_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderCollectionFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is the root itself, and findChildViewById searches only below the root, so the
      // card is obtained by a cast. A root of another type throws ClassCastException here, before
      // any ID is checked.
      MaterialCardView cardView = (MaterialCardView) rootView;

      // This is the only lookup, so it is the only view the exception below can report as missing.
      id = R.id.filterTitle;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as the ViewBinding root and once as cardView, so both
      // fields refer to the same view.
      return new ViewHolderCollectionFilterBinding((MaterialCardView) rootView, cardView,
          filterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
