/*
 * Holds the three views of the wishlist naming screen: a title label, a text field and a save
 * button. Each view is found once, when the layout is inflated or bound. Both inflate overloads
 * inflate the layout and hand its root to bind. bind looks each view up by id and fails at once if
 * any is absent, so the public fields are never null once an instance exists.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.wishlists.R;

/** Binds fragment_wishlist_naming: the name of a new or renamed wishlist. */
public final class FragmentWishlistNamingBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView namingInputTitleTV;
  @NonNull public final EditText listNamingEditText;
  @NonNull public final Button updateWishlistNameBtn;

  private FragmentWishlistNamingBinding(@NonNull View rootView, @NonNull TextView namingInputTitleTV, @NonNull EditText listNamingEditText, @NonNull Button updateWishlistNameBtn) {
    this.rootView = rootView;
    this.namingInputTitleTV = namingInputTitleTV;
    this.listNamingEditText = listNamingEditText;
    this.updateWishlistNameBtn = updateWishlistNameBtn;
  }

  @Override @NonNull public View getRoot() { return rootView; }

  @NonNull public static FragmentWishlistNamingBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * The parent goes to the inflater only so the root gets layout parameters from it. Attaching is
   * done afterwards by addView when attachToParent is true, so the root is added to the parent at
   * most once.
   */
  @NonNull public static FragmentWishlistNamingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wishlist_naming, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Views are looked up in field order. The first missing id stops the binding with the exception
   * built by missing, so no partly filled binding is ever returned.
   */
  @NonNull public static FragmentWishlistNamingBinding bind(@NonNull View rootView) {
    TextView namingInputTitleTV = ViewBindings.findChildViewById(rootView, R.id.namingInputTitleTV);
    if (namingInputTitleTV == null) throw missing(rootView, R.id.namingInputTitleTV);
    EditText listNamingEditText = ViewBindings.findChildViewById(rootView, R.id.listNamingEditText);
    if (listNamingEditText == null) throw missing(rootView, R.id.listNamingEditText);
    Button updateWishlistNameBtn = ViewBindings.findChildViewById(rootView, R.id.updateWishlistNameBtn);
    if (updateWishlistNameBtn == null) throw missing(rootView, R.id.updateWishlistNameBtn);
    return new FragmentWishlistNamingBinding(rootView, namingInputTitleTV, listNamingEditText, updateWishlistNameBtn);
  }

  /**
   * Builds the exception rather than throwing it, so each caller can write throw missing(...). The
   * message carries the full resource name, in the form package:id/listNamingEditText, instead of
   * the raw integer id.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
