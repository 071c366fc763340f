/*
 * Holds typed references for the product option dropdown layout: its FrameLayout root and the
 * Spinner inside it. inflate builds the view and hands the root to bind, which fills both fields.
 * If the spinner is missing, bind throws with that id's resource name.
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
import android.widget.Spinner;

import co.belvirex.app.productdetails.R;

public final class ViewProductOptionDropdownBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout parent;

    @NonNull
    public final Spinner spinner;

    private ViewProductOptionDropdownBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout parent, @NonNull Spinner spinner) {
        this.rootView = rootView;
        this.parent = parent;
        this.spinner = spinner;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewProductOptionDropdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewProductOptionDropdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the view by hand, so bind receives the layout's own root and
        // not the parent.
        View root = inflater.inflate(R.layout.view_product_option_dropdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewProductOptionDropdownBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // parent is the root itself, cast once with no lookup, so it can never be reported
            // missing. A root that is not a FrameLayout throws ClassCastException here, before the
            // spinner is checked.
            FrameLayout parent = (FrameLayout) rootView;
            id = R.id.spinner;
            Spinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }
            return new ViewProductOptionDropdownBinding((FrameLayout) rootView, parent, spinner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
