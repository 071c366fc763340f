/*
 * Ties the activity_my_loyalty_rewards layout to typed view references. inflate builds the view
 * tree and hands it to bind. bind looks up each required child by id and passes them all to the
 * private constructor. The result is immutable and exposes the root LinearLayout through getRoot.
 * If any listed view is absent from the layout, bind throws instead of returning a partial
 * binding.
 */
package co.belvirex.app.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.loyalty.R;

/**
 * Binds activity_my_loyalty_rewards: the banner, points, description, learn-more link, the rewards and ways-to-earn
 * lists, the share button and the progress.
 */
public final class ActivityMyLoyaltyRewardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView bannerImageView;

  @NonNull
  public final TextView pointsTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView learnMoreTextView;

  @NonNull
  public final RecyclerView rewardsRecyclerView;

  @NonNull
  public final RecyclerView waysToEarnRecyclerView;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * present.
   */
  private ActivityMyLoyaltyRewardsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull ImageView bannerImageView, @NonNull TextView pointsTextView, @NonNull TextView descriptionTextView,
      @NonNull TextView learnMoreTextView, @NonNull RecyclerView rewardsRecyclerView,
      @NonNull RecyclerView waysToEarnRecyclerView, @NonNull Button shareButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.bannerImageView = bannerImageView;
    this.pointsTextView = pointsTextView;
    this.descriptionTextView = descriptionTextView;
    this.learnMoreTextView = learnMoreTextView;
    this.rewardsRecyclerView = rewardsRecyclerView;
    this.waysToEarnRecyclerView = waysToEarnRecyclerView;
    this.shareButton = shareButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyLoyaltyRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, as for an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyLoyaltyRewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated with attachToRoot false, so the parent only supplies layout params. The view
    // is attached separately below, and bind still receives the inflated root itself.
    View root = inflater.inflate(R.layout.activity_my_loyalty_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyLoyaltyRewardsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a failed lookup it names the view that was
    // missing.
    int id;
    // Any lookup that finds nothing breaks out of this labelled block, which skips the constructor
    // and falls through to the error below. For example, a layout without shareButton passes the
    // first seven lookups, then breaks with id set to R.id.shareButton.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.bannerImageView;
      ImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }
      id = R.id.pointsTextView;
      TextView pointsTextView = ViewBindings.findChildViewById(rootView, id);
      if (pointsTextView == null) {
        break missingId;
      }
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }
      id = R.id.learnMoreTextView;
      TextView learnMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreTextView == null) {
        break missingId;
      }
      id = R.id.rewardsRecyclerView;
      RecyclerView rewardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rewardsRecyclerView == null) {
        break missingId;
      }
      id = R.id.waysToEarnRecyclerView;
      RecyclerView waysToEarnRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (waysToEarnRecyclerView == null) {
        break missingId;
      }
      id = R.id.shareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so bind expects the layout's root to be one.
      return new ActivityMyLoyaltyRewardsBinding((LinearLayout) rootView, toolbar, bannerImageView, pointsTextView,
          descriptionTextView, learnMoreTextView, rewardsRecyclerView, waysToEarnRecyclerView, shareButton, progressBar);
    }
    // getResourceName turns the numeric id into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
