/*
 * Holds the views of the fragment_sign_up layout: its LinearLayout root, the first-name,
 * last-name, e-mail and password fields and the sign-up button. inflate builds the tree unattached
 * and optionally adds it to the parent. bind resolves each child through find, which throws on the
 * first missing id, and wraps them.
 */
package co.belvirex.app.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.account.R;

/**
 * Binds fragment_sign_up: the name, e-mail and password fields and the create-account button.
 */
public final class FragmentSignUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText firstNameEditText;

  @NonNull
  public final EditText lastNameEditText;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final Button signUpButton;

  private FragmentSignUpBinding(@NonNull LinearLayout rootView, @NonNull EditText firstNameEditText, @NonNull EditText lastNameEditText, @NonNull EditText emailEditText, @NonNull EditText passwordEditText, @NonNull Button signUpButton) {
    this.rootView = rootView;
    this.firstNameEditText = firstNameEditText;
    this.lastNameEditText = lastNameEditText;
    this.emailEditText = emailEditText;
    this.passwordEditText = passwordEditText;
    this.signUpButton = signUpButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the layout's own root. When attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpBinding bind(@NonNull View rootView) {
    // Lookup order decides which missing view is reported: the name fields are checked before
    // e-mail, password and the button.
    EditText firstNameEditText = find(rootView, R.id.firstNameEditText);
    EditText lastNameEditText = find(rootView, R.id.lastNameEditText);
    EditText emailEditText = find(rootView, R.id.emailEditText);
    EditText passwordEditText = find(rootView, R.id.passwordEditText);
    Button signUpButton = find(rootView, R.id.signUpButton);
    // The cast requires the layout's root to be a LinearLayout.
    return new FragmentSignUpBinding((LinearLayout) rootView, firstNameEditText, lastNameEditText, emailEditText, passwordEditText, signUpButton);
  }

  /**
   * Turns a null lookup into a NullPointerException naming the resource. T comes from the
   * assignment, so a view of the wrong class fails with ClassCastException at the caller.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
