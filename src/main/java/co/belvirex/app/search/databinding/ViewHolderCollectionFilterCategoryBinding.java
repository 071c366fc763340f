/*
 * Binds a list item layout made of a category title above a nested RecyclerView inside a
 * ConstraintLayout root. inflate creates the item and hands its root to bind, which requires both
 * children by ID. The returned holder keeps final references to both children. If either child is
 * absent, the exception names the first missing one.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;

public final class ViewHolderCollectionFilterCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewHolderCollectionFilterCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    // The title and the nested list are both required. bind never constructs a holder without
    // them.
    this.categoryTitle = categoryTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderCollectionFilterCategoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderCollectionFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only. This matters for list items, whose width and
    // height attributes would otherwise be dropped. Attaching still depends on attachToParent.
    View root = inflater.inflate(R.layout.view_holder_collection_filter_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderCollectionFilterCategoryBinding bind(@NonNull View rootView) {
    int id;
    // categoryTitle is checked before recyclerView. If the title is missing, id stays
    // R.id.categoryTitle, the list is never searched for, and only the title is reported.
    missingId: {
      id = R.id.categoryTitle;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; binding a view of another type throws ClassCastException
      // here.
      return new ViewHolderCollectionFilterCategoryBinding((ConstraintLayout) rootView,
          categoryTitle, recyclerView);
    }
    // The message carries the resource name rather than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
