package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.commonui.R;

/**
 * Use this class to access your view components using findViewById rather than using reflection.
 *
 * @see ViewBinding
 */
public final class DialogAbandonedItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogoImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final TextView itemsCountTextView;

  private DialogAbandonedItemsBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogoImageView, @NonNull TextView titleTextView, @NonNull RecyclerView productsRecyclerView, @NonNull TextView itemsCountTextView) {
    this.rootView = rootView;
    this.appLogoImageView = appLogoImageView;
    this.titleTextView = titleTextView;
    this.productsRecyclerView = productsRecyclerView;
    this.itemsCountTextView = itemsCountTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAbandonedItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAbandonedItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; a true attachToParent with a
    // null parent throws in addView.
    View root = inflater.inflate(R.layout.dialog_abandoned_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAbandonedItemsBinding bind(@NonNull View rootView) {
    // The id of the first child that cannot be found is reported in the exception below.
    int id;
    missingId: {
      id = R.id.appLogoImageView;
      ImageView appLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (appLogoImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.itemsCountTextView;
      TextView itemsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemsCountTextView == null) {
        break missingId;
      }

      return new DialogAbandonedItemsBinding((LinearLayout) rootView, appLogoImageView, titleTextView, productsRecyclerView, itemsCountTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
