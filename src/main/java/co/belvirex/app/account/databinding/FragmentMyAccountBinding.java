/*
 * Holds the views of the fragment_my_account layout: the FrameLayout root, the greeting label, the
 * account menu list, the recently viewed section with its list and empty-state text, and the
 * progress indicator. inflate creates the tree unattached and optionally adds it to the parent
 * before bind resolves it. bind looks up the six children in one labeled block and builds the
 * binding only when all are found. The first missing child ends the block, and its id is reported.
 */
package co.belvirex.app.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.account.R;

/**
 * Binds fragment_my_account: greeting, account menu, the recently viewed section (list and its
 * empty state) and the progress indicator.
 */
public final class FragmentMyAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView accountMenuRecyclerView;

  @NonNull
  public final TextView hiUserLabel;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final TextView recentlyViewedEmptyStateView;

  @NonNull
  public final RecyclerView recentlyViewedRecyclerView;

  @NonNull
  public final LinearLayout recentlyViewedSection;

  private FragmentMyAccountBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView accountMenuRecyclerView,
      @NonNull TextView hiUserLabel,
      @NonNull ProgressBar progressIndicator,
      @NonNull TextView recentlyViewedEmptyStateView,
      @NonNull RecyclerView recentlyViewedRecyclerView,
      @NonNull LinearLayout recentlyViewedSection) {
    this.rootView = rootView;
    this.accountMenuRecyclerView = accountMenuRecyclerView;
    this.hiUserLabel = hiUserLabel;
    this.progressIndicator = progressIndicator;
    this.recentlyViewedEmptyStateView = recentlyViewedEmptyStateView;
    this.recentlyViewedRecyclerView = recentlyViewedRecyclerView;
    this.recentlyViewedSection = recentlyViewedSection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned root the layout's own. Attachment happens below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAccountBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view currently being looked up, so breaking out of this block on a null
    // lets the code after it name the missing view. For example, if hiUserLabel is absent, the
    // break happens at its check, the message names hiUserLabel, and the later views are never
    // looked up.
    missingId: {
      id = R.id.accountMenuRecyclerView;
      RecyclerView accountMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.hiUserLabel;
      TextView hiUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (hiUserLabel == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.recentlyViewedEmptyStateView;
      TextView recentlyViewedEmptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (recentlyViewedEmptyStateView == null) {
        break missingId;
      }

      id = R.id.recentlyViewedRecyclerView;
      RecyclerView recentlyViewedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recentlyViewedRecyclerView == null) {
        break missingId;
      }

      id = R.id.recentlyViewedSection;
      LinearLayout recentlyViewedSection = ViewBindings.findChildViewById(rootView, id);
      if (recentlyViewedSection == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires a FrameLayout root.
      return new FragmentMyAccountBinding((FrameLayout) rootView, accountMenuRecyclerView, hiUserLabel, progressIndicator, recentlyViewedEmptyStateView, recentlyViewedRecyclerView, recentlyViewedSection);
    }
    // Reached only through a break, with id set to the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
