/*
 * Binds the item_block_related_products layout, whose LinearLayout root contains a title TextView
 * and relatedProductsRecyclerView. inflate produces the view tree, and bind resolves the two
 * children, in that order, into final fields of a new holder. If either lookup returns null, bind
 * throws a NullPointerException whose message ends with the full resource name of the missing ID.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

public final class ItemBlockRelatedProductsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Uses the ID name title, which the recently viewed block also uses. Each lookup searches only
     * under this binding's own root, so the shared name does not mix the two.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final RecyclerView relatedProductsRecyclerView;

    private ItemBlockRelatedProductsBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull RecyclerView relatedProductsRecyclerView) {
        this.rootView = rootView;
        this.title = title;
        this.relatedProductsRecyclerView = relatedProductsRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockRelatedProductsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockRelatedProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is returned detached. Attaching is a separate addView step, so inflate's return
        // value is the layout root, not the parent.
        View root = inflater.inflate(R.layout.item_block_related_products, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockRelatedProductsBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup so the throw after the block can report which child was
        // absent.
        missingId: {
        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            break missingId;
        }
        id = R.id.relatedProductsRecyclerView;
        RecyclerView relatedProductsRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (relatedProductsRecyclerView == null) {
            break missingId;
        }
            return new ItemBlockRelatedProductsBinding((LinearLayout) rootView, title, relatedProductsRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
