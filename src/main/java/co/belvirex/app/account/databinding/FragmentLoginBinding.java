/*
 * Holds the views of the fragment_login layout: its LinearLayout root, the e-mail and password
 * fields and the sign-in button. inflate builds the tree unattached and optionally adds it to the
 * parent. bind then resolves each child through find and wraps them, and the sign-in form reads
 * and writes the fields through these references.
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
 * Binds fragment_login: the e-mail and password fields and the sign-in button.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final Button loginButton;

  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText emailEditText, @NonNull EditText passwordEditText, @NonNull Button loginButton) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.passwordEditText = passwordEditText;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the returned root is the layout's own. With attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Lookups run in this order, so when several views are missing, the exception names the e-mail
    // field.
    EditText emailEditText = find(rootView, R.id.emailEditText);
    EditText passwordEditText = find(rootView, R.id.passwordEditText);
    Button loginButton = find(rootView, R.id.loginButton);
    // The cast requires the layout's root to be a LinearLayout.
    return new FragmentLoginBinding((LinearLayout) rootView, emailEditText, passwordEditText, loginButton);
  }

  /**
   * Shared lookup that turns a null result into a NullPointerException carrying the resource name.
   * T is inferred from the assignment, so a view of another class fails with ClassCastException at
   * the caller.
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
