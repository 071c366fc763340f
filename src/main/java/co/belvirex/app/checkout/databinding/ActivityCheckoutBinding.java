/*
 * Holds direct references to the checkout layout's toolbar, list and progress bar, found once by
 * bind so callers skip repeated lookups. Both inflate overloads end in bind, which needs every one
 * of these views present.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;

/** Binds activity_checkout: the native checkout screen. */
public final class ActivityCheckoutBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final Toolbar toolbar;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final ProgressBar progressIndicator;

  private ActivityCheckoutBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.progressIndicator = progressIndicator;
  }

  /**
   * Returns the whole layout as the LinearLayout that bind cast it to.
   */
  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent only supplying layout params. Attaching is done by hand
    // below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Lookups run in field order, so the first absent view is the one reported.
   */
  @NonNull public static ActivityCheckoutBinding bind(@NonNull View rootView) {
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    if (toolbar == null) throw missing(rootView, R.id.toolbar);
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
    if (recyclerView == null) throw missing(rootView, R.id.recyclerView);
    ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, R.id.progressIndicator);
    if (progressIndicator == null) throw missing(rootView, R.id.progressIndicator);
    return new ActivityCheckoutBinding((LinearLayout) rootView, toolbar, recyclerView, progressIndicator);
  }

  /**
   * The message carries the resource name of the absent id rather than its number.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
