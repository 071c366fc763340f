/*
 * Wraps the address form's eight EditTexts so callers can read and fill them without lookups:
 * first and last name, two address lines, city, province, zip and country. bind finds each field
 * under the root in that order and throws on the first one missing. Both inflate overloads build
 * the layout and delegate to bind.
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

/** Binds dialog_checkout_address: the address form. */
public final class DialogCheckoutAddressBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final EditText firstName;
  @NonNull public final EditText lastName;
  /**
   * Both address lines must exist in the layout. Whether either may stay empty is not decided
   * here.
   */
  @NonNull public final EditText address1;
  @NonNull public final EditText address2;
  @NonNull public final EditText city;
  @NonNull public final EditText province;
  @NonNull public final EditText zip;
  /**
   * country is free text in an EditText, not a picker.
   */
  @NonNull public final EditText country;

  /**
   * Only bind calls this, after checking every view.
   */
  private DialogCheckoutAddressBinding(@NonNull LinearLayout rootView, @NonNull EditText firstName, @NonNull EditText lastName, @NonNull EditText address1, @NonNull EditText address2, @NonNull EditText city, @NonNull EditText province, @NonNull EditText zip, @NonNull EditText country) {
    this.rootView = rootView;
    this.firstName = firstName;
    this.lastName = lastName;
    this.address1 = address1;
    this.address2 = address2;
    this.city = city;
    this.province = province;
    this.zip = zip;
    this.country = country;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * With no parent, the root's layout params are not derived from any container.
   */
  @NonNull public static DialogCheckoutAddressBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static DialogCheckoutAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here, and the inflater then skips creating layout params for the root.
    View root = inflater.inflate(R.layout.dialog_checkout_address, parent, false);
    // Attaching is done with a plain addView after inflation, which needs a non-null parent when
    // attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * A view tree missing province, for example, throws after firstName through city have already
   * been found, and no binding object is built.
   */
  @NonNull public static DialogCheckoutAddressBinding bind(@NonNull View rootView) {
    EditText firstName = ViewBindings.findChildViewById(rootView, R.id.firstName);
    if (firstName == null) throw missing(rootView, R.id.firstName);
    EditText lastName = ViewBindings.findChildViewById(rootView, R.id.lastName);
    if (lastName == null) throw missing(rootView, R.id.lastName);
    EditText address1 = ViewBindings.findChildViewById(rootView, R.id.address1);
    if (address1 == null) throw missing(rootView, R.id.address1);
    EditText address2 = ViewBindings.findChildViewById(rootView, R.id.address2);
    if (address2 == null) throw missing(rootView, R.id.address2);
    EditText city = ViewBindings.findChildViewById(rootView, R.id.city);
    if (city == null) throw missing(rootView, R.id.city);
    EditText province = ViewBindings.findChildViewById(rootView, R.id.province);
    if (province == null) throw missing(rootView, R.id.province);
    EditText zip = ViewBindings.findChildViewById(rootView, R.id.zip);
    if (zip == null) throw missing(rootView, R.id.zip);
    EditText country = ViewBindings.findChildViewById(rootView, R.id.country);
    if (country == null) throw missing(rootView, R.id.country);
    // All eight fields are now non-null, matching their NonNull annotations.
    return new DialogCheckoutAddressBinding((LinearLayout) rootView, firstName, lastName, address1, address2, city, province, zip, country);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
