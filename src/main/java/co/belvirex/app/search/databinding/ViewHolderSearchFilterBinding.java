/*
 * Binds the four child views of the search filter row layout to typed fields so a holder can read
 * them without repeated lookups. Callers either inflate the layout through one of the inflate
 * overloads, which both end in bind, or pass an already inflated root straight to bind. bind
 * resolves each child by ID in a fixed order and builds the immutable binding only when all are
 * found; otherwise it throws, naming the first missing ID. The root is cast to ConstraintLayout,
 * so a layout with a different root type fails inside bind.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;

/**
 * Use this class to access your view components using findViewById rather than using reflection.
 *
 * @see ViewBinding
 */
public final class ViewHolderSearchFilterBinding implements ViewBinding {
  /**
   * Layout root, handed out through getRoot; only the children are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView name;

  @NonNull
  public final View selected;

  @NonNull
  public final View selectedBox;

  /**
   * Private so instances come only from bind, which has already checked every child for null.
   */
  private ViewHolderSearchFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amount, @NonNull TextView name, @NonNull View selected,
      @NonNull View selectedBox) {
    this.rootView = rootView;
    this.amount = amount;
    this.name = name;
    this.selected = selected;
    this.selectedBox = selectedBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root rather than the parent, which bind
    // needs; the parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.view_holder_search_filter, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSearchFilterBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that failed; e.g. if
    // amount and name are found but selected is not, id is R.id.selected.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.selected;
      View selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.selectedBox;
      View selectedBox = ViewBindings.findChildViewById(rootView, id);
      if (selectedBox == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewHolderSearchFilterBinding((ConstraintLayout) rootView, amount, name, selected,
          selectedBox);
    }
    // getResourceName yields the full package:type/entry form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
