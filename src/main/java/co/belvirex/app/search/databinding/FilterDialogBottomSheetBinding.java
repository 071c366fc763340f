/*
 * Gives typed access to the seven required views of the filter bottom sheet layout. inflate builds
 * that layout and passes its root to bind, which finds each child by ID and returns a holder or
 * throws for the first absent one. The holder only stores references, so any behaviour attached to
 * these views is set up by whoever uses them.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;

public final class FilterDialogBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton applyButton;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final ImageView closeButton;

  /**
   * Typed as plain View, so any view class carrying this ID is accepted without a type check.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final RecyclerView filterOptions;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final TextView title;

  private FilterDialogBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton applyButton, @NonNull TextView clearButton,
      @NonNull ImageView closeButton, @NonNull View dividerView,
      @NonNull RecyclerView filterOptions, @NonNull ProgressBar progressIndicator,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.dividerView = dividerView;
    this.filterOptions = filterOptions;
    this.progressIndicator = progressIndicator;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterDialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterDialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; false defers attaching to the conditional below.
    View root = inflater.inflate(R.layout.filter_dialog_bottom_sheet, parent, false);
    // A true flag with a null parent makes addView run on null, so callers that attach must supply
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflating and binding together means a layout missing any of the seven IDs fails at once
    // with the exception from bind.
    return bind(root);
  }

  @NonNull
  public static FilterDialogBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block with id holding that view's ID. For example, if
    // closeButton is missing, id equals R.id.closeButton at the break, and dividerView,
    // filterOptions, progressIndicator and title are never searched for.
    missingId: {
      id = R.id.applyButton;
      // The generic result is cast to the variable's type on assignment, so a view that has this
      // ID but is not an AppCompatButton throws ClassCastException instead of reaching the null
      // check.
      AppCompatButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.filterOptions;
      RecyclerView filterOptions = ViewBindings.findChildViewById(rootView, id);
      if (filterOptions == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if bind is handed a root of
      // another type.
      return new FilterDialogBottomSheetBinding((ConstraintLayout) rootView, applyButton,
          clearButton, closeButton, dividerView, filterOptions, progressIndicator, title);
    }
    // The numeric ID is turned into its resource name so the error message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
