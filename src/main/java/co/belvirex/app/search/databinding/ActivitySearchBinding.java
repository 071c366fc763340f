/*
 * Gives typed access to the views of the search screen layout. The inflate overloads inflate that
 * layout and hand the root to bind; callers holding an already inflated root may call bind
 * directly. bind requires eleven child views and either returns a holder with all of them or
 * throws, naming the first one it could not find. The holder's fields are final and assigned only
 * by the private constructor.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;
import co.belvirex.app.utils.customviews.CartIconView;
import co.belvirex.app.utils.customviews.EmptyStateView;
import co.belvirex.commonui.customsviews.InlineSelectorPillView;
import co.belvirex.commonui.customsviews.SearchBar;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a RelativeLayout, which is the type bind casts the passed root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout barcodeScannerLayout;

  @NonNull
  public final CartIconView cartIconView;

  /**
   * Same view class as searchRecommendationsView; the two are distinguished only by their IDs in
   * the layout.
   */
  @NonNull
  public final InlineSelectorPillView collectionsRecommendationsView;

  @NonNull
  public final LinearLayout photoSearchLayout;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final EmptyStateView searchEmptyStateView;

  @NonNull
  public final RecyclerView searchProductsRecyclerView;

  @NonNull
  public final InlineSelectorPillView searchRecommendationsView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySearchBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout barcodeScannerLayout, @NonNull CartIconView cartIconView,
      @NonNull InlineSelectorPillView collectionsRecommendationsView,
      @NonNull LinearLayout photoSearchLayout, @NonNull ProgressBar progressIndicator,
      @NonNull SearchBar searchBar, @NonNull EmptyStateView searchEmptyStateView,
      @NonNull RecyclerView searchProductsRecyclerView,
      @NonNull InlineSelectorPillView searchRecommendationsView, @NonNull TextView titleTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.barcodeScannerLayout = barcodeScannerLayout;
    this.cartIconView = cartIconView;
    this.collectionsRecommendationsView = collectionsRecommendationsView;
    this.photoSearchLayout = photoSearchLayout;
    this.progressIndicator = progressIndicator;
    this.searchBar = searchBar;
    this.searchEmptyStateView = searchEmptyStateView;
    this.searchProductsRecyclerView = searchProductsRecyclerView;
    this.searchRecommendationsView = searchRecommendationsView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the returned root is detached and has no
    // layout parameters taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create fitting layout parameters. Attaching is
    // left to the conditional below, so a view is never added twice.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // Requires a non-null parent when true, since parent.addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding are one step, so missing or mistyped views in the layout surface
    // immediately as the exception from bind.
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Updated just before each lookup, so it always identifies the most recent view searched for,
    // which is the missing one when the block is left early.
    int id;
    // The labeled block is the only way to reach the exception: each null lookup breaks out, and
    // success returns from inside. Order matters for reporting. If photoSearchLayout and toolbar
    // were both missing, the block is left at photoSearchLayout with id set to its ID, and toolbar
    // is never searched for.
    missingId: {
      id = R.id.barcodeScannerLayout;
      // The lookup covers descendants of rootView but not rootView itself, and yields null instead
      // of throwing when no view has the ID.
      LinearLayout barcodeScannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScannerLayout == null) {
        break missingId;
      }

      id = R.id.cartIconView;
      CartIconView cartIconView = ViewBindings.findChildViewById(rootView, id);
      if (cartIconView == null) {
        break missingId;
      }

      id = R.id.collectionsRecommendationsView;
      InlineSelectorPillView collectionsRecommendationsView = ViewBindings.findChildViewById(rootView, id);
      if (collectionsRecommendationsView == null) {
        break missingId;
      }

      id = R.id.photoSearchLayout;
      LinearLayout photoSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoSearchLayout == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.searchBar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchEmptyStateView;
      EmptyStateView searchEmptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyStateView == null) {
        break missingId;
      }

      id = R.id.searchProductsRecyclerView;
      RecyclerView searchProductsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchProductsRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchRecommendationsView;
      InlineSelectorPillView searchRecommendationsView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecommendationsView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; passing a root of another type throws
      // ClassCastException here, after all child lookups have already succeeded.
      return new ActivitySearchBinding((RelativeLayout) rootView, barcodeScannerLayout,
          cartIconView, collectionsRecommendationsView, photoSearchLayout, progressIndicator,
          searchBar, searchEmptyStateView, searchProductsRecyclerView, searchRecommendationsView,
          titleTextView, toolbar);
    }
    // Converts the numeric ID to its resource name, so the message names the missing view rather
    // than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
