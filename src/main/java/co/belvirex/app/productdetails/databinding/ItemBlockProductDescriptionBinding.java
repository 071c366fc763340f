/*
 * Turns the item_block_product_description layout into a holder with its LinearLayout root, an
 * ArrowButton and a TextView for the description. inflate, with or without a parent, produces the
 * view tree, and bind resolves both children by ID in order. A missing child stops construction
 * with a NullPointerException that names it. The fields are final and set once, so a binding stays
 * tied to the view tree it was built from.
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
import co.belvirex.app.utils.customviews.ArrowButton;

import co.belvirex.app.productdetails.R;

public final class ItemBlockProductDescriptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArrowButton pdpDescriptionButton;

    /**
     * Found under R.id.pdpDescriptionHtml. The binding only holds the reference and does not set
     * its text.
     */
    @NonNull
    public final TextView pdpDescriptionHtml;

    private ItemBlockProductDescriptionBinding(@NonNull LinearLayout rootView, @NonNull ArrowButton pdpDescriptionButton, @NonNull TextView pdpDescriptionHtml) {
        this.rootView = rootView;
        this.pdpDescriptionButton = pdpDescriptionButton;
        this.pdpDescriptionHtml = pdpDescriptionHtml;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockProductDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflate(inflater, null, false): no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockProductDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_block_product_description, parent, false);
        if (attachToParent) {
            // Attaching here, rather than through inflater.inflate, keeps the returned View as the
            // layout root that bind expects.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockProductDescriptionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The button is checked first, so if both IDs were absent the message would name
            // pdpDescriptionButton.
            id = R.id.pdpDescriptionButton;
            ArrowButton pdpDescriptionButton = ViewBindings.findChildViewById(rootView, id);
            if (pdpDescriptionButton == null) {
                break missingId;
            }
            id = R.id.pdpDescriptionHtml;
            TextView pdpDescriptionHtml = ViewBindings.findChildViewById(rootView, id);
            if (pdpDescriptionHtml == null) {
                break missingId;
            }
            return new ItemBlockProductDescriptionBinding((LinearLayout) rootView, pdpDescriptionButton, pdpDescriptionHtml);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
