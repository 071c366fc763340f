package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
public final class DialogImageWithMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogImageView;

  @NonNull
  public final TextView messageTextView;

  private DialogImageWithMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView dialogImageView, @NonNull TextView messageTextView) {
    this.rootView = rootView;
    this.dialogImageView = dialogImageView;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageWithMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the layout root are not applied, because there is
    // no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageWithMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; a true attachToParent with a
    // null parent throws in addView.
    View root = inflater.inflate(R.layout.dialog_image_with_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageWithMessageBinding bind(@NonNull View rootView) {
    // The id of the first child that cannot be found is reported in the exception below.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first view that was
    // not found.
    missingId: {
      id = R.id.dialogImageView;
      ImageView dialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (dialogImageView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type throws ClassCastException
      // here.
      return new DialogImageWithMessageBinding((LinearLayout) rootView, dialogImageView, messageTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message reads like "Missing required view with ID:
    // co.belvirex.commonui:id/messageTextView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
