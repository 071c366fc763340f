/*
 * Binds the item_block_link layout to typed references. inflate builds the view tree and hands its
 * root to bind. bind finds the arrow button and the image under that root and packs them, with the
 * root, into a holder whose fields are final. Callers then read the public fields instead of
 * searching by ID each time.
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
import co.belvirex.app.utils.customviews.ArrowButton;

import co.belvirex.app.productdetails.R;

public final class ItemBlockLinkBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts it to LinearLayout, so a layout whose top element is
     * another type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArrowButton linkButton;

    @NonNull
    public final ImageView linkImage;

    private ItemBlockLinkBinding(@NonNull LinearLayout rootView, @NonNull ArrowButton linkButton, @NonNull ImageView linkImage) {
        this.rootView = rootView;
        this.linkButton = linkButton;
        this.linkImage = linkImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockLinkBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout root gets no layout params from a container until
        // it is added to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout root rather than the
        // parent. When attaching, the root is added afterwards by addView, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_block_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockLinkBinding bind(@NonNull View rootView) {
        int id;
        // id holds the last ID looked up, so on a break it names the first missing child. If
        // linkButton is absent, linkImage is never searched.
        missingId: {
            id = R.id.linkButton;
            ArrowButton linkButton = ViewBindings.findChildViewById(rootView, id);
            if (linkButton == null) {
                break missingId;
            }
            id = R.id.linkImage;
            ImageView linkImage = ViewBindings.findChildViewById(rootView, id);
            if (linkImage == null) {
                break missingId;
            }
            return new ItemBlockLinkBinding((LinearLayout) rootView, linkButton, linkImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
