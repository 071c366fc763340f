/*
 * Binds the sort_bottom_sheet_layout, a ConstraintLayout holding an apply button, a close image
 * and the list of sort options. inflate creates the layout unattached, optionally adds it to the
 * parent, and then calls bind on its root. bind checks for the three children and holds them with
 * the root. A layout lacking any of them makes bind throw, naming the missing resource.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.search.R;

public final class SortBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final ImageView closeDialogImageView;

  @NonNull
  public final ListView sortListView;

  private SortBottomSheetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyButton, @NonNull ImageView closeDialogImageView,
      @NonNull ListView sortListView) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.closeDialogImageView = closeDialogImageView;
    this.sortListView = sortListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root instead of parent. The parent is
    // used only for layout params here.
    View root = inflater.inflate(R.layout.sort_bottom_sheet_layout, parent, false);
    // Adding the view here needs a non-null parent, even though the parameter allows null when
    // attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortBottomSheetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in the order applyButton, closeDialogImageView, sortListView. id records
    // the last one tried, so after a break it names the missing view.
    missingId: {
      id = R.id.applyButton;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }
      id = R.id.closeDialogImageView;
      ImageView closeDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImageView == null) {
        break missingId;
      }
      id = R.id.sortListView;
      ListView sortListView = ViewBindings.findChildViewById(rootView, id);
      if (sortListView == null) {
        break missingId;
      }
      // All three views were found; the root must be a ConstraintLayout or this cast throws.
      return new SortBottomSheetLayoutBinding((ConstraintLayout) rootView, applyButton,
          closeDialogImageView, sortListView);
    }
    // Reached only through a break, so id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
