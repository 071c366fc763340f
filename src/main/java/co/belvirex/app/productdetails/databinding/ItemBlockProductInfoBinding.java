/*
 * Exposes four TextViews of the item_block_product_info layout, found under a LinearLayout root,
 * as final fields. inflate builds the tree and delegates to bind. bind checks productTitle, price,
 * compareAtPrice and promoBannerLabel in that order and builds the holder only when all four
 * exist. Otherwise it throws a NullPointerException naming the first ID that was not found.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import android.widget.TextView;

import co.belvirex.app.productdetails.R;

public final class ItemBlockProductInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView productTitle;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView compareAtPrice;

    @NonNull
    public final TextView promoBannerLabel;

    /**
     * Argument order matches the lookup order in bind. All four references must be non-null, which
     * bind ensures before calling.
     */
    private ItemBlockProductInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView productTitle, @NonNull TextView price, @NonNull TextView compareAtPrice, @NonNull TextView promoBannerLabel) {
        this.rootView = rootView;
        this.productTitle = productTitle;
        this.price = price;
        this.compareAtPrice = compareAtPrice;
        this.promoBannerLabel = promoBannerLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockProductInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false means inflate returns the new layout root, which is
        // what bind must receive.
        View root = inflater.inflate(R.layout.item_block_product_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockProductInfoBinding bind(@NonNull View rootView) {
        int id;
        // Example: if productTitle and price are found but compareAtPrice is not, id still holds
        // R.id.compareAtPrice at the break. The message names that ID, and promoBannerLabel is
        // never looked up.
        missingId: {
            id = R.id.productTitle;
            TextView productTitle = ViewBindings.findChildViewById(rootView, id);
            if (productTitle == null) {
                break missingId;
            }
            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }
            id = R.id.compareAtPrice;
            TextView compareAtPrice = ViewBindings.findChildViewById(rootView, id);
            if (compareAtPrice == null) {
                break missingId;
            }
            id = R.id.promoBannerLabel;
            TextView promoBannerLabel = ViewBindings.findChildViewById(rootView, id);
            if (promoBannerLabel == null) {
                break missingId;
            }
            return new ItemBlockProductInfoBinding((LinearLayout) rootView, productTitle, price, compareAtPrice, promoBannerLabel);
        }
        // getResourceName turns the numeric ID into its package:type/entry name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
