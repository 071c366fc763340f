/*
 * Binds an installment provider block rooted at a LinearLayout, exposing that root again as
 * installmentPaymentLayout together with a TextView and an ImageView found by id. bind casts the
 * root, looks up the two children in order and throws naming the first one missing. The inflate
 * overloads inflate the layout and forward its root to bind.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.belvirex.app.productdetails.R;

public final class ItemBlockInstallmentProviderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Set from the root in bind, so it is the same view object that getRoot returns.
     */
    @NonNull
    public final LinearLayout installmentPaymentLayout;

    @NonNull
    public final TextView installmentPaymentText;

    @NonNull
    public final ImageView installmentPaymentLogo;

    private ItemBlockInstallmentProviderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout installmentPaymentLayout, @NonNull TextView installmentPaymentText, @NonNull ImageView installmentPaymentLogo) {
        this.rootView = rootView;
        this.installmentPaymentLayout = installmentPaymentLayout;
        this.installmentPaymentText = installmentPaymentText;
        this.installmentPaymentLogo = installmentPaymentLogo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockInstallmentProviderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockInstallmentProviderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, or through the one-argument overload, the root is returned
        // without being added to any parent.
        View root = inflater.inflate(R.layout.item_block_installment_provider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockInstallmentProviderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root needs no lookup, so this step cannot break out of the block. A root of
            // another type throws ClassCastException before either child is checked.
            LinearLayout installmentPaymentLayout = (LinearLayout) rootView;
            id = R.id.installmentPaymentText;
            TextView installmentPaymentText = ViewBindings.findChildViewById(rootView, id);
            if (installmentPaymentText == null) {
                break missingId;
            }
            id = R.id.installmentPaymentLogo;
            ImageView installmentPaymentLogo = ViewBindings.findChildViewById(rootView, id);
            if (installmentPaymentLogo == null) {
                break missingId;
            }
            return new ItemBlockInstallmentProviderBinding((LinearLayout) rootView, installmentPaymentLayout, installmentPaymentText, installmentPaymentLogo);
        }
        // id holds the installmentPaymentText or installmentPaymentLogo id, whichever lookup
        // returned null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
