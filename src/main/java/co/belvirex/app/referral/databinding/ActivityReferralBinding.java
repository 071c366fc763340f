/*
 * Holds typed references to the referral activity layout's root, progress bar and toolbar. inflate
 * builds the view tree and hands its root to bind, which finds each child by id, so a caller gets
 * either a complete binding or a NullPointerException naming the first id not found.
 */
package co.belvirex.app.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.referral.R;

/**
 * Binds activity_referral: the toolbar, the progress bar over the referral nav host.
 */
public final class ActivityReferralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar referralProgressbar;

  @NonNull
  public final Toolbar toolbar;

  private ActivityReferralBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar referralProgressbar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.referralProgressbar = referralProgressbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root's layout params suit the parent
    // while attaching stays a separate step; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReferralBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing view breaks out with id still holding the id just looked up, which
    // the code after the block puts in the exception.
    missingId: {
      id = R.id.referralProgressbar;
      ProgressBar referralProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (referralProgressbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when both views were found; the cast needs the layout's root to be a
      // LinearLayout, or it throws ClassCastException.
      return new ActivityReferralBinding((LinearLayout) rootView, referralProgressbar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
