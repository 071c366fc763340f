/*
 * Wraps the item_block_ugc layout: a LinearLayout root with title and view-all TextViews and
 * ugcBlockRecyclerView. inflate builds the view tree and passes its root to bind, which finds each
 * child by ID in declaration order. When all three exist it returns a holder with final fields.
 * Otherwise it throws a NullPointerException carrying the resource name of the first missing ID.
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

public final class ItemBlockUgcBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleTextView;

    /**
     * The binding stores this view only and sets no click listener on it.
     */
    @NonNull
    public final TextView viewAllTextView;

    @NonNull
    public final RecyclerView ugcBlockRecyclerView;

    /**
     * Private, so only bind creates instances, and only after all three children are found.
     */
    private ItemBlockUgcBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull TextView viewAllTextView, @NonNull RecyclerView ugcBlockRecyclerView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.viewAllTextView = viewAllTextView;
        this.ugcBlockRecyclerView = ugcBlockRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockUgcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockUgcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then adding keeps the return value pointing at the layout root,
        // which bind casts to LinearLayout.
        View root = inflater.inflate(R.layout.item_block_ugc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockUgcBinding bind(@NonNull View rootView) {
        int id;
        // If titleTextView is found but viewAllTextView is missing, id is R.id.viewAllTextView at
        // the break and the RecyclerView lookup is skipped.
        missingId: {
        id = R.id.titleTextView;
        TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
        if (titleTextView == null) {
            break missingId;
        }
        id = R.id.viewAllTextView;
        TextView viewAllTextView = ViewBindings.findChildViewById(rootView, id);
        if (viewAllTextView == null) {
            break missingId;
        }
        id = R.id.ugcBlockRecyclerView;
        RecyclerView ugcBlockRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (ugcBlockRecyclerView == null) {
            break missingId;
        }
            return new ItemBlockUgcBinding((LinearLayout) rootView, titleTextView, viewAllTextView, ugcBlockRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
