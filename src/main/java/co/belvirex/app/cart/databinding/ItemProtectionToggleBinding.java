/*
 * Binds the item_protection_toggle layout to its five child views: a BelvirexSwitch, two
 * AppCompatTextViews and two separator Views. inflate inflates R.layout.item_protection_toggle and
 * passes the root to bind. bind looks each child up by id and throws naming the first one missing,
 * so a returned binding has all fields set.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.cart.R;
import co.belvirex.commonui.customsviews.BelvirexSwitch;

public final class ItemProtectionToggleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as BelvirexSwitch, so a view of any other class under this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final BelvirexSwitch isActive;

  @NonNull
  public final AppCompatTextView tvLearnMore;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Plain View references, so any view class under these ids is accepted.
   */
  @NonNull
  public final View vSeparatorBottom;

  @NonNull
  public final View vSeparatorTop;

  private ItemProtectionToggleBinding(@NonNull ConstraintLayout rootView,
      @NonNull BelvirexSwitch isActive, @NonNull AppCompatTextView tvLearnMore,
      @NonNull AppCompatTextView tvTitle, @NonNull View vSeparatorBottom,
      @NonNull View vSeparatorTop) {
    this.rootView = rootView;
    this.isActive = isActive;
    this.tvLearnMore = tvLearnMore;
    this.tvTitle = tvTitle;
    this.vSeparatorBottom = vSeparatorBottom;
    this.vSeparatorTop = vSeparatorTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProtectionToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProtectionToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root, not the parent; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_protection_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProtectionToggleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A null lookup breaks here to the throw with id holding that lookup's id. The order isActive,
    // tvLearnMore, tvTitle, vSeparatorBottom, vSeparatorTop decides which one is reported when
    // several are missing.
    missingId: {
      id = R.id.isActive;
      BelvirexSwitch isActive = ViewBindings.findChildViewById(rootView, id);
      if (isActive == null) {
        break missingId;
      }

      id = R.id.tvLearnMore;
      AppCompatTextView tvLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnMore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vSeparatorBottom;
      View vSeparatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (vSeparatorBottom == null) {
        break missingId;
      }

      id = R.id.vSeparatorTop;
      View vSeparatorTop = ViewBindings.findChildViewById(rootView, id);
      if (vSeparatorTop == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a ConstraintLayout or the
      // cast throws.
      return new ItemProtectionToggleBinding((ConstraintLayout) rootView, isActive, tvLearnMore,
          tvTitle, vSeparatorBottom, vSeparatorTop);
    }
    // The message ends with the full resource name of the missing id, for example one ending in
    // id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
