/*
 * Wraps a custom block layout rooted at a ConstraintLayout, exposing the root a second time as
 * customBlock along with a nested ConstraintLayout and an ImageView. bind casts the root for
 * customBlock, looks up the other two children by id and throws if either is missing. The inflate
 * overloads inflate the layout and hand its root to bind.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;

public final class ItemBlockCustomBlockBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bind sets this to the root view itself, so it is the same object as rootView and as the
     * result of getRoot.
     */
    @NonNull
    public final ConstraintLayout customBlock;

    @NonNull
    public final ConstraintLayout customView;

    @NonNull
    public final ImageView loadingProgressBar;

    private ItemBlockCustomBlockBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull ConstraintLayout customBlock, @NonNull ConstraintLayout customView,
                                            @NonNull ImageView loadingProgressBar) {
        this.rootView = rootView;
        this.customBlock = customBlock;
        this.customView = customView;
        this.loadingProgressBar = loadingProgressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockCustomBlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockCustomBlockBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with the parent for layout parameters but never attaches here. The addView
        // below does that when asked, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.item_block_custom_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockCustomBlockBinding bind(@NonNull View rootView) {
        // The id of the first child that cannot be found is reported in the exception below.
        int id;
        missingId: {
            // No lookup is needed for the root, so this step cannot break out of the block. A root
            // of another type throws ClassCastException here, before any child lookup.
            ConstraintLayout customBlock = (ConstraintLayout) rootView;

            id = R.id.customView;
            ConstraintLayout customView = ViewBindings.findChildViewById(rootView, id);
            if (customView == null) {
                break missingId;
            }

            id = R.id.loadingProgressBar;
            ImageView loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded. The root is cast again for rootView,
            // giving two fields that refer to one view.
            return new ItemBlockCustomBlockBinding((ConstraintLayout) rootView, customBlock,
                    customView, loadingProgressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
