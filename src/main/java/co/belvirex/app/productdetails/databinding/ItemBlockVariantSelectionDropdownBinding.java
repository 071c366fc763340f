/*
 * Wraps the item_block_variant_selection_dropdown layout, whose root LinearLayout is itself the
 * options container. bind does no lookup. It casts the root once for each field and stores the
 * same object as both rootView and optionsContainer.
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

import co.belvirex.app.productdetails.R;

public final class ItemBlockVariantSelectionDropdownBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Alias of rootView, so views added to it become direct children of the binding's root.
     */
    @NonNull
    public final LinearLayout optionsContainer;

    private ItemBlockVariantSelectionDropdownBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout optionsContainer) {
        this.rootView = rootView;
        this.optionsContainer = optionsContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockVariantSelectionDropdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockVariantSelectionDropdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_block_variant_selection_dropdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockVariantSelectionDropdownBinding bind(@NonNull View rootView) {
        // No ID is checked, so the missing-view exception cannot occur. A root that is not a
        // LinearLayout fails the cast with ClassCastException.
        return new ItemBlockVariantSelectionDropdownBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
}
