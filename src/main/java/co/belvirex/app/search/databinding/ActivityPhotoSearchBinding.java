/*
 * Binds the photo search layout: a FrameLayout root with a close icon, the photo preview, a
 * progress bar and buttons to pick or take a photo. bind resolves the five children in a fixed
 * order and returns a binding only if all are present; otherwise it throws a NullPointerException
 * naming the first absent id.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.search.R;

/**
 * Exposes the five children as final public fields; the root stays private and is reached through
 * getRoot.
 */
public final class ActivityPhotoSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final ImageView photoImageView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button selectPhotoButton;

  @NonNull
  public final Button takePhotoButton;

  /**
   * Every argument is non-null because bind calls this only after all five lookups succeed.
   */
  private ActivityPhotoSearchBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeImageView, @NonNull ImageView photoImageView, @NonNull ProgressBar progress, @NonNull Button selectPhotoButton, @NonNull Button takePhotoButton) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.photoImageView = photoImageView;
    this.progress = progress;
    this.selectPhotoButton = selectPhotoButton;
    this.takePhotoButton = takePhotoButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params even though attachToRoot is false; with
    // attachToParent true a null parent throws on addView.
    View root = inflater.inflate(R.layout.activity_photo_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoSearchBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: one break skips the remaining lookups and leaves the failing id in id for the
    // message after the block.
    missingId: {
      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      // Third lookup: if the close icon and preview are found but progress is not, the message
      // names progress even when both buttons are missing too.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.selectPhotoButton;
      Button selectPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (selectPhotoButton == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor call below means all five views exist.
      id = R.id.takePhotoButton;
      Button takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout, or it throws ClassCastException.
      return new ActivityPhotoSearchBinding((FrameLayout) rootView, closeImageView, photoImageView, progress, selectPhotoButton, takePhotoButton);
    }
    // Only the break path gets here; getResourceName turns the failing id into its full resource
    // name, and throws Resources.NotFoundException if the id has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
