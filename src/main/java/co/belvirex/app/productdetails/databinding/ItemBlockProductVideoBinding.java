/*
 * Binds the item_block_product_video layout: a FrameLayout root holding a plain View used as a
 * background and a TextView. inflate creates the view tree and bind looks up both children. bind
 * returns a holder, or throws a NullPointerException that names the missing ID.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

public final class ItemBlockProductVideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View productVideoBackground;

    @NonNull
    public final TextView productVideoTextView;

    private ItemBlockProductVideoBinding(@NonNull FrameLayout rootView, @NonNull View productVideoBackground, @NonNull TextView productVideoTextView) {
        this.rootView = rootView;
        this.productVideoBackground = productVideoBackground;
        this.productVideoTextView = productVideoTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockProductVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockProductVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the layout root take layout params from that
        // parent. Attaching happens afterwards with addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_block_product_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockProductVideoBinding bind(@NonNull View rootView) {
        int id;
        // The background is looked up first, so when both children are missing the message names
        // productVideoBackground.
        missingId: {
        id = R.id.productVideoBackground;
        View productVideoBackground = ViewBindings.findChildViewById(rootView, id);
        if (productVideoBackground == null) {
            break missingId;
        }
        id = R.id.productVideoTextView;
        TextView productVideoTextView = ViewBindings.findChildViewById(rootView, id);
        if (productVideoTextView == null) {
            break missingId;
        }
            return new ItemBlockProductVideoBinding((FrameLayout) rootView, productVideoBackground, productVideoTextView);
        }
        // Reached only by a break. id then holds the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
