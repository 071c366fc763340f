/*
 * Wraps the item_block_product_tags layout, whose root is itself a ChipGroup. No child lookup
 * happens. bind casts the root and stores it both as the root and as tagsContainer, so the two
 * fields always refer to the same object.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import co.belvirex.app.productdetails.R;

public final class ItemBlockProductTagsBinding implements ViewBinding {
    @NonNull
    private final ChipGroup rootView;

    /**
     * Same object as rootView, so chips added here become direct children of the binding's root.
     */
    @NonNull
    public final ChipGroup tagsContainer;

    private ItemBlockProductTagsBinding(@NonNull ChipGroup rootView, @NonNull ChipGroup tagsContainer) {
        this.rootView = rootView;
        this.tagsContainer = tagsContainer;
    }

    @Override
    @NonNull
    public ChipGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockProductTagsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockProductTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_block_product_tags, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockProductTagsBinding bind(@NonNull View rootView) {
        // Never throws the missing-view exception. The only check is the cast, which fails with
        // ClassCastException if the root is not a ChipGroup.
        return new ItemBlockProductTagsBinding((ChipGroup) rootView, (ChipGroup) rootView);
    }
}
