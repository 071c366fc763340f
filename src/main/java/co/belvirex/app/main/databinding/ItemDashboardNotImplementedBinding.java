/*
 * Wraps the root of the not-implemented dashboard item in a binding that exposes no child views.
 * inflate builds the view from the layout resource and passes it to bind, which only rejects a
 * null root. getRoot returns that same view.
 */
package co.belvirex.app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.main.R;

public final class ItemDashboardNotImplementedBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private ItemDashboardNotImplementedBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDashboardNotImplementedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDashboardNotImplementedBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached during inflation and is added by hand when requested, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_dashboard_not_implemented, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDashboardNotImplementedBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with
        // an exception whose message is "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemDashboardNotImplementedBinding(rootView);
    }
}
