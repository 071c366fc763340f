/*
 * Binds the photo search results layout: the photo with its anchors layout, a scrollable product
 * list with a sort spinner, a popup, a progress indicator and close and replace controls, all
 * under a FrameLayout root. bind looks up nine children by id in alphabetical order of name and
 * fails at the first one missing. The root is also exposed as container, so those two refer to the
 * same view.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.search.R;

/**
 * Unlike the other bindings here, one field is filled from the root rather than from an id lookup.
 */
public final class ActivityPhotoSearchResultsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up by id: bind passes the root itself, so container and getRoot() return the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout anchorsLayout;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final NestedScrollView containerScrollView;

  @NonNull
  public final ImageView photoImageView;

  /**
   * Typed as plain View, so callers need a cast for anything a specific widget type adds.
   */
  @NonNull
  public final View popup;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final ProgressBar progressIndicator;

  /**
   * Bound as a TextView, so the view under this id must be a TextView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView replaceImageLayout;

  @NonNull
  public final Spinner sortSpinner;

  /**
   * Eleven views in all: the root twice, as rootView and container, and the nine children looked
   * up in bind.
   */
  private ActivityPhotoSearchResultsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container, @NonNull RelativeLayout anchorsLayout, @NonNull ImageView closeImageView, @NonNull NestedScrollView containerScrollView, @NonNull ImageView photoImageView, @NonNull View popup, @NonNull RecyclerView productsRecyclerView, @NonNull ProgressBar progressIndicator, @NonNull TextView replaceImageLayout, @NonNull Spinner sortSpinner) {
    this.rootView = rootView;
    this.container = container;
    this.anchorsLayout = anchorsLayout;
    this.closeImageView = closeImageView;
    this.containerScrollView = containerScrollView;
    this.photoImageView = photoImageView;
    this.popup = popup;
    this.productsRecyclerView = productsRecyclerView;
    this.progressIndicator = progressIndicator;
    this.replaceImageLayout = replaceImageLayout;
    this.sortSpinner = sortSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent-derived layout params, and the caller
    // attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params of the parent's
    // type; with attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_photo_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoSearchResultsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, which after a break names the view that was not
    // found.
    int id;
    missingId: {
      // Lookups go in alphabetical order of name, so with several views absent the exception names
      // the one that sorts first; e.g. if popup and sortSpinner are both missing, the message
      // names popup.
      id = R.id.anchorsLayout;
      RelativeLayout anchorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (anchorsLayout == null) {
        break missingId;
      }

      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.containerScrollView;
      NestedScrollView containerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (containerScrollView == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      // Any view type satisfies this lookup, since popup is declared as View.
      id = R.id.popup;
      View popup = ViewBindings.findChildViewById(rootView, id);
      if (popup == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // findChildViewById returns whatever type the assignment asks for, so a view of the wrong
      // type under this id fails with ClassCastException here rather than with the missing-view
      // message.
      id = R.id.replaceImageLayout;
      TextView replaceImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (replaceImageLayout == null) {
        break missingId;
      }

      id = R.id.sortSpinner;
      Spinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner == null) {
        break missingId;
      }

      // rootView is cast twice, once for the root and once for container; if the layout's root is
      // not a FrameLayout the first cast throws ClassCastException.
      return new ActivityPhotoSearchResultsBinding((FrameLayout) rootView, (FrameLayout) rootView, anchorsLayout, closeImageView, containerScrollView, photoImageView, popup, productsRecyclerView, progressIndicator, replaceImageLayout, sortSpinner);
    }
    // Reached only through a break; getResourceName turns the failing id into its full resource
    // name, which the NullPointerException message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
