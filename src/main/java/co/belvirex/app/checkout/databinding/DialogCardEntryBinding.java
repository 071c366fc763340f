/*
 * Exposes the card form's five text fields as typed EditText references: number, holder name,
 * expiry month, expiry year and security code. bind finds each one under the given root and throws
 * on the first that is missing. inflate creates the form and hands it to bind.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;

/** Binds dialog_card_entry: the card form. */
public final class DialogCardEntryBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final EditText cardNumber;
  @NonNull public final EditText cardName;
  /**
   * Month and year are separate fields, and nothing here combines or checks them.
   */
  @NonNull public final EditText expiryMonth;
  @NonNull public final EditText expiryYear;
  @NonNull public final EditText cvv;

  private DialogCardEntryBinding(@NonNull LinearLayout rootView, @NonNull EditText cardNumber, @NonNull EditText cardName, @NonNull EditText expiryMonth, @NonNull EditText expiryYear, @NonNull EditText cvv) {
    this.rootView = rootView;
    this.cardNumber = cardNumber;
    this.cardName = cardName;
    this.expiryMonth = expiryMonth;
    this.expiryYear = expiryYear;
    this.cvv = cvv;
  }

  /**
   * The form's outer LinearLayout, with the five fields beneath it.
   */
  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static DialogCardEntryBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static DialogCardEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it shapes the root's layout params even though the root is not
    // attached here.
    View root = inflater.inflate(R.layout.dialog_card_entry, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Each lookup is followed by its own null check, so an incomplete layout fails fast and names
   * the exact id.
   */
  @NonNull public static DialogCardEntryBinding bind(@NonNull View rootView) {
    EditText cardNumber = ViewBindings.findChildViewById(rootView, R.id.cardNumber);
    if (cardNumber == null) throw missing(rootView, R.id.cardNumber);
    EditText cardName = ViewBindings.findChildViewById(rootView, R.id.cardName);
    if (cardName == null) throw missing(rootView, R.id.cardName);
    EditText expiryMonth = ViewBindings.findChildViewById(rootView, R.id.expiryMonth);
    if (expiryMonth == null) throw missing(rootView, R.id.expiryMonth);
    EditText expiryYear = ViewBindings.findChildViewById(rootView, R.id.expiryYear);
    if (expiryYear == null) throw missing(rootView, R.id.expiryYear);
    EditText cvv = ViewBindings.findChildViewById(rootView, R.id.cvv);
    if (cvv == null) throw missing(rootView, R.id.cvv);
    // Field values are not read here; bind only wires up references.
    return new DialogCardEntryBinding((LinearLayout) rootView, cardNumber, cardName, expiryMonth, expiryYear, cvv);
  }

  /**
   * Returned, not thrown, so each call site keeps its own throw statement.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
