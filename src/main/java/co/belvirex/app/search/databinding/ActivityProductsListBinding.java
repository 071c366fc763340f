/*
 * Gives typed access to the views of the product list screen layout. Callers either inflate the
 * layout through one of the inflate overloads or pass an already inflated root to bind. Both paths
 * end in bind, which looks up twelve required child views by ID and builds a holder for them.
 * Every field is final and set once by the private constructor, which only bind calls after
 * checking each view, so no instance holds a null view.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;
import co.belvirex.app.utils.customviews.CartIconView;
import co.belvirex.app.utils.customviews.EmptyStateView;
import co.belvirex.commonui.customsviews.SearchBar;

public final class ActivityProductsListBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, whose return type narrows the interface's View to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout actionsCard;

  @NonNull
  public final CartIconView cartIconView;

  @NonNull
  public final EmptyStateView errorState;

  @NonNull
  public final EmptyStateView errorStateSearch;

  @NonNull
  public final TextView filterBy;

  @NonNull
  public final Toolbar productListToolbar;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A ConstraintLayout found by ID below the root; it is a different view from the
   * CoordinatorLayout held in rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final Spinner sortBySpinner;

  @NonNull
  public final TextView sortByTextView;

  private ActivityProductsListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout actionsCard, @NonNull CartIconView cartIconView,
      @NonNull EmptyStateView errorState, @NonNull EmptyStateView errorStateSearch,
      @NonNull TextView filterBy, @NonNull Toolbar productListToolbar,
      @NonNull ProgressBar progressIndicator, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout rootLayout, @NonNull SearchBar searchBar,
      @NonNull Spinner sortBySpinner, @NonNull TextView sortByTextView) {
    this.rootView = rootView;
    this.actionsCard = actionsCard;
    this.cartIconView = cartIconView;
    this.errorState = errorState;
    this.errorStateSearch = errorStateSearch;
    this.filterBy = filterBy;
    this.productListToolbar = productListToolbar;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.searchBar = searchBar;
    this.sortBySpinner = sortBySpinner;
    this.sortByTextView = sortByTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout parameters declared on the layout's root element are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater build the root's layout parameters for that container
    // type. Passing false keeps the view detached, so it is attached only by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.activity_products_list, parent, false);
    // With attachToParent set to true, parent must be non-null, because addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout that lacks a required ID fails during inflation
    // rather than at first use of the view.
    return bind(root);
  }

  @NonNull
  public static ActivityProductsListBinding bind(@NonNull View rootView) {
    // Each step assigns the ID before its lookup, so after a break this variable still holds the
    // ID of the view that was not found.
    int id;
    // Any failed lookup breaks out of this block to the exception below, and reaching the return
    // means all twelve views were found. Lookups run in field order and stop at the first miss.
    // For example, if errorState and sortBySpinner were both absent, id would still be
    // R.id.errorState when the block is left, so only errorState is reported.
    missingId: {
      id = R.id.actionsCard;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when nothing matches, which is what drives the break.
      ConstraintLayout actionsCard = ViewBindings.findChildViewById(rootView, id);
      if (actionsCard == null) {
        break missingId;
      }

      id = R.id.cartIconView;
      CartIconView cartIconView = ViewBindings.findChildViewById(rootView, id);
      if (cartIconView == null) {
        break missingId;
      }

      id = R.id.errorState;
      EmptyStateView errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }

      id = R.id.errorStateSearch;
      EmptyStateView errorStateSearch = ViewBindings.findChildViewById(rootView, id);
      if (errorStateSearch == null) {
        break missingId;
      }

      id = R.id.filterBy;
      TextView filterBy = ViewBindings.findChildViewById(rootView, id);
      if (filterBy == null) {
        break missingId;
      }

      id = R.id.productListToolbar;
      Toolbar productListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (productListToolbar == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.searchBar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.sortBySpinner;
      Spinner sortBySpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortBySpinner == null) {
        break missingId;
      }

      id = R.id.sortByTextView;
      TextView sortByTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortByTextView == null) {
        break missingId;
      }

      // The cast requires the passed root to be a CoordinatorLayout; binding any other view type
      // throws ClassCastException here, even if its children carry all these IDs.
      return new ActivityProductsListBinding((CoordinatorLayout) rootView, actionsCard,
          cartIconView, errorState, errorStateSearch, filterBy, productListToolbar,
          progressIndicator, recyclerView, rootLayout, searchBar, sortBySpinner, sortByTextView);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
