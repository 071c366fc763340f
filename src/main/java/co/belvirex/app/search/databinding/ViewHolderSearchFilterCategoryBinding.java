/*
 * Binds the category header of a search filter group (count, name, arrow image, tappable bar and
 * nested RecyclerView) to typed fields. The inflate overloads inflate the category layout and
 * funnel into bind, which can also be called on an existing root. bind looks up the five children
 * in a fixed order, throws on the first one absent, and only then builds the binding. Every field
 * is final and non-null once construction succeeds.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;

/**
 * Use this class to access your view components using findViewById rather than using reflection.
 *
 * @see ViewBinding
 */
public final class ViewHolderSearchFilterCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView arrowImageView;

  /**
   * The bar is itself a ConstraintLayout nested inside the root, so it is a different view from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout barButton;

  @NonNull
  public final TextView name;

  /**
   * Nested list held by the category row; its adapter and layout manager are set elsewhere.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Reached only from bind, after all five lookups have succeeded.
   */
  private ViewHolderSearchFilterCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amount, @NonNull ImageView arrowImageView,
      @NonNull ConstraintLayout barButton, @NonNull TextView name,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.amount = amount;
    this.arrowImageView = arrowImageView;
    this.barButton = barButton;
    this.name = name;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSearchFilterCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSearchFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root instead of the parent; attaching
    // happens below.
    View root = inflater.inflate(R.layout.view_holder_search_filter_category, parent, false);
    if (attachToParent) {
      // parent has to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSearchFilterCategoryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Each assignment to id comes before its lookup, so after a break id names the view that was
    // missing; e.g. a layout lacking only the RecyclerView reports R.id.recyclerView.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.barButton;
      // The view type comes from the declared variable, so an ID bound to another widget class
      // fails with ClassCastException at this assignment.
      ConstraintLayout barButton = ViewBindings.findChildViewById(rootView, id);
      if (barButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new ViewHolderSearchFilterCategoryBinding((ConstraintLayout) rootView, amount,
          arrowImageView, barButton, name, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
