/*
 * Binds the item_block_video_banner layout: a VideoView and an ImageView under a FrameLayout root.
 * inflate creates the tree, and bind resolves the VideoView and then the thumbnail. bind returns a
 * holder with both, or throws a NullPointerException naming whichever was missing first. The
 * binding only keeps references; it starts no playback and loads no image.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import co.belvirex.app.productdetails.R;

public final class ItemBlockVideoBannerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Holds the VideoView found under R.id.videoView. Any playback state lives in the view, not in
     * the binding.
     */
    @NonNull
    public final VideoView videoView;

    @NonNull
    public final ImageView thumbnail;

    private ItemBlockVideoBannerBinding(@NonNull FrameLayout rootView, @NonNull VideoView videoView, @NonNull ImageView thumbnail) {
        this.rootView = rootView;
        this.videoView = videoView;
        this.thumbnail = thumbnail;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockVideoBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockVideoBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the root get layout params from it, while the
        // returned View stays the layout root.
        View root = inflater.inflate(R.layout.item_block_video_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockVideoBannerBinding bind(@NonNull View rootView) {
        int id;
        // If the VideoView is missing, the thumbnail is not searched and the message names
        // videoView.
        missingId: {
            id = R.id.videoView;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }
            id = R.id.thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }
            return new ItemBlockVideoBannerBinding((FrameLayout) rootView, videoView, thumbnail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
