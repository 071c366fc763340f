/*
 * Holds typed references to the add-to-cart section's root LinearLayout and to its five children:
 * four buttons and a sold-out label. The inflate overloads inflate the layout and hand the root to
 * bind. bind looks up each child by id in a fixed order and throws with the name of the first id
 * it cannot find. The constructor is private and called only from bind, so every field is non-null
 * once an instance exists.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.belvirex.app.productdetails.R;

public final class ViewAddToCartSectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button addToCartButton;

    @NonNull
    public final Button notifyWhenAvailableButton;

    @NonNull
    public final TextView soldOut;

    @NonNull
    public final Button shopPayButton;

    @NonNull
    public final Button googlePayButton;

    /**
     * Reached only from bind, after every lookup has succeeded.
     */
    private ViewAddToCartSectionBinding(@NonNull LinearLayout rootView, @NonNull Button addToCartButton, @NonNull Button notifyWhenAvailableButton, @NonNull TextView soldOut, @NonNull Button shopPayButton, @NonNull Button googlePayButton) {
        this.rootView = rootView;
        this.addToCartButton = addToCartButton;
        this.notifyWhenAvailableButton = notifyWhenAvailableButton;
        this.soldOut = soldOut;
        this.shopPayButton = shopPayButton;
        this.googlePayButton = googlePayButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAddToCartSectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAddToCartSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and adds the view by hand afterwards. Inflating with attach set
        // to true would return the parent, not the layout's own root, and bind needs that root.
        View root = inflater.inflate(R.layout.view_add_to_cart_section, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null whenever attachToParent is true, or this call
            // throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAddToCartSectionBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: each failed lookup breaks out while id still holds the id that failed,
        // so the error below names it. Lookups run in field order, so when several views are
        // missing only the first one is reported.
        missingId: {
            id = R.id.addToCartButton;
            Button addToCartButton = ViewBindings.findChildViewById(rootView, id);
            if (addToCartButton == null) {
                break missingId;
            }
            id = R.id.notifyWhenAvailableButton;
            Button notifyWhenAvailableButton = ViewBindings.findChildViewById(rootView, id);
            if (notifyWhenAvailableButton == null) {
                break missingId;
            }
            id = R.id.soldOut;
            TextView soldOut = ViewBindings.findChildViewById(rootView, id);
            if (soldOut == null) {
                break missingId;
            }
            id = R.id.shopPayButton;
            Button shopPayButton = ViewBindings.findChildViewById(rootView, id);
            if (shopPayButton == null) {
                break missingId;
            }
            id = R.id.googlePayButton;
            Button googlePayButton = ViewBindings.findChildViewById(rootView, id);
            if (googlePayButton == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ViewAddToCartSectionBinding((LinearLayout) rootView, addToCartButton, notifyWhenAvailableButton, soldOut, shopPayButton, googlePayButton);
        }
        // Resolves the numeric id to its full resource name for the message. For example, a layout
        // lacking soldOut reports that id's name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
