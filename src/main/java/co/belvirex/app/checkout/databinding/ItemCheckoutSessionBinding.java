/*
 * Binds the buyer-identity block of checkout: a text showing a session email, an email field, and
 * continue and sign-in buttons. bind looks up all four and throws on the first one missing.
 * inflate creates the block and passes it to bind.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;

/** Binds item_checkout_session: the buyer's email or sign-in. */
public final class ItemCheckoutSessionBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * sessionEmail is a read-only TextView while emailInput is editable. Both are always bound,
   * whichever of them the screen shows.
   */
  @NonNull public final TextView sessionEmail;
  @NonNull public final EditText emailInput;
  /**
   * Two Buttons, whose click handling is attached by whoever holds the binding.
   */
  @NonNull public final Button continueButton;
  @NonNull public final Button signInButton;

  private ItemCheckoutSessionBinding(@NonNull LinearLayout rootView, @NonNull TextView sessionEmail, @NonNull EditText emailInput, @NonNull Button continueButton, @NonNull Button signInButton) {
    this.rootView = rootView;
    this.sessionEmail = sessionEmail;
    this.emailInput = emailInput;
    this.continueButton = continueButton;
    this.signInButton = signInButton;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static ItemCheckoutSessionBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * A true attachToParent adds the root to parent after inflation. False leaves attaching to the
   * caller.
   */
  @NonNull public static ItemCheckoutSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_checkout_session, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Lookups go through the descendants of rootView, and the root itself is not a match.
   */
  @NonNull public static ItemCheckoutSessionBinding bind(@NonNull View rootView) {
    TextView sessionEmail = ViewBindings.findChildViewById(rootView, R.id.sessionEmail);
    if (sessionEmail == null) throw missing(rootView, R.id.sessionEmail);
    EditText emailInput = ViewBindings.findChildViewById(rootView, R.id.emailInput);
    if (emailInput == null) throw missing(rootView, R.id.emailInput);
    Button continueButton = ViewBindings.findChildViewById(rootView, R.id.continueButton);
    if (continueButton == null) throw missing(rootView, R.id.continueButton);
    Button signInButton = ViewBindings.findChildViewById(rootView, R.id.signInButton);
    if (signInButton == null) throw missing(rootView, R.id.signInButton);
    // The four views found go straight into the private constructor.
    return new ItemCheckoutSessionBinding((LinearLayout) rootView, sessionEmail, emailInput, continueButton, signInButton);
  }

  /**
   * Shared by every check in bind.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
