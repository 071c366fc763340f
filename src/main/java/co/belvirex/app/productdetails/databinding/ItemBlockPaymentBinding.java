/*
 * Wraps the item_block_payment layout, whose FrameLayout root must contain an AddToCartSectionView
 * with the addToCartSectionView ID. inflate creates the tree and passes its root to bind. bind
 * does the lookup and returns a holder that exposes that view as a final field.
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
import co.belvirex.app.productdetails.utils.customviews.AddToCartSectionView;

import co.belvirex.app.productdetails.R;

public final class ItemBlockPaymentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AddToCartSectionView addToCartSectionView;

    /**
     * Private, so instances come only from bind, after the lookup has confirmed the child is
     * present.
     */
    private ItemBlockPaymentBinding(@NonNull FrameLayout rootView, @NonNull AddToCartSectionView addToCartSectionView) {
        this.rootView = rootView;
        this.addToCartSectionView = addToCartSectionView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it supplies layout params during inflation even though
        // attachToRoot is false. Attachment is then done by addView.
        View root = inflater.inflate(R.layout.item_block_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockPaymentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With a single required child, the ID reported on failure is always
            // addToCartSectionView's. The message is "Missing required view with ID: " followed by
            // its full resource name.
            id = R.id.addToCartSectionView;
            AddToCartSectionView addToCartSectionView = ViewBindings.findChildViewById(rootView, id);
            if (addToCartSectionView == null) {
                break missingId;
            }
            return new ItemBlockPaymentBinding((FrameLayout) rootView, addToCartSectionView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
