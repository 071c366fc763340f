/*
 * Binds the search bar layout's five child views, an edit text and four image views, to fields by
 * looking each one up by id under a root view. The layout is a merge, so `inflate` adds its views
 * straight into the given parent and then binds that parent, which becomes the view `getRoot`
 * returns. `bind` searches for the children in a fixed order and throws a NullPointerException
 * naming the first id it cannot find, so a finished binding never holds a null view.
 */
package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.commonui.R;

/**
 * Use this class to access your view components using findViewById rather than using reflection.
 *
 * @see ViewBinding
 */
public final class ViewSearchBarBinding implements ViewBinding {
  /**
   * When built through `inflate`, this is the caller's parent rather than a view from the layout,
   * because a merge layout has no root of its own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView clearSearchIcon;

  @NonNull
  public final ImageView barcodeImageView;

  @NonNull
  public final ImageView photoSearchImageView;

  private ViewSearchBarBinding(@NonNull View rootView, @NonNull EditText editText, @NonNull ImageView searchIcon, @NonNull ImageView clearSearchIcon, @NonNull ImageView barcodeImageView, @NonNull ImageView photoSearchImageView) {
    this.rootView = rootView;
    this.editText = editText;
    this.searchIcon = searchIcon;
    this.clearSearchIcon = clearSearchIcon;
    this.barcodeImageView = barcodeImageView;
    this.photoSearchImageView = photoSearchImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge: its views are added to [parent], which becomes the root.
   */
  @NonNull
  public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout cannot be inflated without a parent, so a null from Java callers is rejected
    // before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this form of `inflate` attaches the merged views to `parent`, so
    // `parent` is what gets bound.
    inflater.inflate(R.layout.view_search_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSearchBarBinding bind(@NonNull View rootView) {
    // The id of the first child that cannot be found is reported in the exception below.
    int id;
    // Each step sets `id` before its lookup, so a break reports the view that failed, and the
    // views after it are never searched.
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.clearSearchIcon;
      ImageView clearSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchIcon == null) {
        break missingId;
      }

      id = R.id.barcodeImageView;
      ImageView barcodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImageView == null) {
        break missingId;
      }

      id = R.id.photoSearchImageView;
      ImageView photoSearchImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoSearchImageView == null) {
        break missingId;
      }

      // Reached only when all five lookups found their view.
      return new ViewSearchBarBinding((View) rootView, editText, searchIcon, clearSearchIcon, barcodeImageView, photoSearchImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
