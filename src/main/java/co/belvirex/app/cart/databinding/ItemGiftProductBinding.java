/*
 * View binding for one gift in the gift-with-purchase dialog: bind finds the image, the
 * description, the locked label and the selection view under the root and throws on the first one
 * missing. Both inflate overloads funnel into bind.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.cart.R;

/** Binds item_gift_product: a gift of the gift-with-purchase dialog. */
public final class ItemGiftProductBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ImageView productImage;
  @NonNull public final TextView productDescription;
  @NonNull public final TextView productLocked;
  /**
   * A plain View, so the layout may use any view type for the selection mark.
   */
  @NonNull public final View productSelected;

  /**
   * Reached only from bind, once all four views have been found.
   */
  private ItemGiftProductBinding(@NonNull View rootView, @NonNull ImageView productImage, @NonNull TextView productDescription, @NonNull TextView productLocked, @NonNull View productSelected) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.productDescription = productDescription;
    this.productLocked = productLocked;
    this.productSelected = productSelected;
  }

  @Override @NonNull public View getRoot() { return rootView; }

  /**
   * No parent, so the root's layout_ attributes are not turned into layout params.
   */
  @NonNull public static ItemGiftProductBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * With attachToParent true, parent must be non-null, because addView is called on it.
   */
  @NonNull public static ItemGiftProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gift_product, parent, false);
    // Attached after inflating, so bind receives root rather than parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ItemGiftProductBinding bind(@NonNull View rootView) {
    // Order matters only for the message: productImage is checked first.
    ImageView productImage = ViewBindings.findChildViewById(rootView, R.id.productImage);
    if (productImage == null) throw missing(rootView, R.id.productImage);
    TextView productDescription = ViewBindings.findChildViewById(rootView, R.id.productDescription);
    if (productDescription == null) throw missing(rootView, R.id.productDescription);
    TextView productLocked = ViewBindings.findChildViewById(rootView, R.id.productLocked);
    if (productLocked == null) throw missing(rootView, R.id.productLocked);
    View productSelected = ViewBindings.findChildViewById(rootView, R.id.productSelected);
    if (productSelected == null) throw missing(rootView, R.id.productSelected);
    return new ItemGiftProductBinding(rootView, productImage, productDescription, productLocked, productSelected);
  }

  /**
   * Gives a message such as "Missing required view with ID: <package>:id/productLocked".
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
