/*
 * Holds typed references to the LinearLayout root of activity_product_details and to its toolbar,
 * cart icon view, list and progress bar. Both inflate overloads end in bind. bind looks the four
 * views up in the order toolbar, cartIconView, recyclerView, progressIndicator, and throws at the
 * first one missing. A returned binding therefore holds all four, and callers can use the fields
 * without null checks.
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
import android.widget.ProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import co.belvirex.app.utils.customviews.CartIconView;

import co.belvirex.app.productdetails.R;

public final class ActivityProductDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The cart icon is a CartIconView from the app's own views, found like the others by id.
     */
    @NonNull
    public final CartIconView cartIconView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ProgressBar progressIndicator;

    /**
     * Private, so the only way to get an instance is through bind after all four lookups succeed.
     */
    private ActivityProductDetailsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull CartIconView cartIconView, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressIndicator) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.cartIconView = cartIconView;
        this.recyclerView = recyclerView;
        this.progressIndicator = progressIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent and does not attach, so the root gets no
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added to parent only when asked, so parent must then
        // be non-null.
        View root = inflater.inflate(R.layout.activity_product_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProductDetailsBinding bind(@NonNull View rootView) {
        // Set before each lookup. If the toolbar, cart icon and list are found but
        // progressIndicator is not, id still holds progressIndicator, and the message names that
        // view.
        int id;
        // Any null lookup breaks out of this block; the remaining views are not searched.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.cartIconView;
            CartIconView cartIconView = ViewBindings.findChildViewById(rootView, id);
            if (cartIconView == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.progressIndicator;
            ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws.
            return new ActivityProductDetailsBinding((LinearLayout) rootView, toolbar, cartIconView, recyclerView, progressIndicator);
        }
        // getResourceName turns the int id into its full name, such as
        // package:id/progressIndicator, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
