/*
 * Holds typed references to the LinearLayout root of activity_full_image and to its toolbar and
 * image view. Both inflate overloads end in bind, which looks up the toolbar and then the image.
 * bind throws, naming the first missing view, so every binding it returns has both views.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;

import co.belvirex.app.productdetails.R;

public final class ActivityFullImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView image;

    /**
     * Private, so instances come only from bind once both views are found.
     */
    private ActivityFullImageBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ImageView image) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.image = image;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFullImageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attaching, the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFullImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached; when attachToParent is true, parent must be non-null
        // because the root is added to it here.
        View root = inflater.inflate(R.layout.activity_full_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFullImageBinding bind(@NonNull View rootView) {
        // Tracks the id currently looked up, so the error after a break names the missing view.
        int id;
        // Any absent view jumps out of this block to the error below.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws.
            return new ActivityFullImageBinding((LinearLayout) rootView, toolbar, image);
        }
        // With no image view, for example, the message ends with the full resource name of
        // id/image.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
