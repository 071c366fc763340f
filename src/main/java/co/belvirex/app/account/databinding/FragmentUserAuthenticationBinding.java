/*
 * Holds the views of the fragment_user_authentication layout under a ConstraintLayout root: the
 * logo, the frame that hosts the login or sign-up form, the swap hint and action texts, their
 * Group, the change-password text and the progress bar. inflate creates the tree unattached and
 * optionally adds it to the parent. bind then resolves all seven children in a labeled block and
 * wraps them. The first child not found ends the block, and its id is turned into the error
 * message.
 */
package co.belvirex.app.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.account.R;

/**
 * Binds fragment_user_authentication: logo, the login/sign-up container, the forgot-password
 * link, the swap hint and action (grouped by swapGroup) and the progress bar.
 */
public final class FragmentUserAuthenticationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final TextView fragmentSwapActionTextView;

  @NonNull
  public final TextView fragmentSwapHintTextView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Changing a ConstraintLayout Group's visibility changes it for every view the layout lists as
   * referenced by that Group.
   */
  @NonNull
  public final Group swapGroup;

  @NonNull
  public final TextView textViewChangePassword;

  private FragmentUserAuthenticationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerView,
      @NonNull TextView fragmentSwapActionTextView,
      @NonNull TextView fragmentSwapHintTextView,
      @NonNull ImageView logoImageView,
      @NonNull ProgressBar progressBar,
      @NonNull Group swapGroup,
      @NonNull TextView textViewChangePassword) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.fragmentSwapActionTextView = fragmentSwapActionTextView;
    this.fragmentSwapHintTextView = fragmentSwapHintTextView;
    this.logoImageView = logoImageView;
    this.progressBar = progressBar;
    this.swapGroup = swapGroup;
    this.textViewChangePassword = textViewChangePassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned root the ConstraintLayout itself. Attaching by hand below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserAuthenticationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup, so a break carries the missing view's id out of
    // the block. For example, without progressBar the lookups stop there, and swapGroup and
    // textViewChangePassword are never searched.
    missingId: {
      id = R.id.containerView;
      FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.fragmentSwapActionTextView;
      TextView fragmentSwapActionTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSwapActionTextView == null) {
        break missingId;
      }

      id = R.id.fragmentSwapHintTextView;
      TextView fragmentSwapHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSwapHintTextView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swapGroup;
      // The Group is found like any other view because ConstraintLayout helpers are views in the
      // tree with their own ids.
      Group swapGroup = ViewBindings.findChildViewById(rootView, id);
      if (swapGroup == null) {
        break missingId;
      }

      id = R.id.textViewChangePassword;
      TextView textViewChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewChangePassword == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast requires a ConstraintLayout root.
      return new FragmentUserAuthenticationBinding((ConstraintLayout) rootView, containerView, fragmentSwapActionTextView, fragmentSwapHintTextView, logoImageView, progressBar, swapGroup, textViewChangePassword);
    }
    // Reached only through a break, with id naming the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
