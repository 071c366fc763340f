/*
 * Holds typed references to the LinearLayout root of activity_product_description and to its
 * toolbar and description text. Both inflate overloads lead to bind, which finds the toolbar, then
 * descriptionText, and throws naming the first one absent. A returned binding therefore always has
 * both views.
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
import androidx.appcompat.widget.Toolbar;

import co.belvirex.app.productdetails.R;

public final class ActivityProductDescriptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView descriptionText;

    /**
     * Private, so instances are built only in bind, after both lookups succeed.
     */
    private ActivityProductDescriptionBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView descriptionText) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProductDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent and no attaching, so the root has no
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProductDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added afterwards only on request; parent must then
        // be non-null.
        View root = inflater.inflate(R.layout.activity_product_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProductDescriptionBinding bind(@NonNull View rootView) {
        // Last id looked up, used to name the missing view after a break.
        int id;
        // The first lookup that returns null breaks out here. Lookups after it are not attempted.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.descriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws.
            return new ActivityProductDescriptionBinding((LinearLayout) rootView, toolbar, descriptionText);
        }
        // If descriptionText is absent, for example, the message carries the full resource name of
        // id/descriptionText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
