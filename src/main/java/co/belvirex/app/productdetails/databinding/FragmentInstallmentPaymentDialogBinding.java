/*
 * Binds the views of an installment payment dialog layout rooted at a LinearLayout: two image
 * views and four title and description text pairs. bind resolves the ten children in a fixed order
 * and passes them to the private constructor, which only bind calls. The inflate overloads inflate
 * the layout and forward the root to bind. Every lookup is checked before construction, so code
 * holding an instance can use any field without null checks, and a layout missing an id fails at
 * bind time rather than later.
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

public final class FragmentInstallmentPaymentDialogBinding implements ViewBinding {
    /**
     * Holds the same object that bind received, cast to LinearLayout; getRoot returns it as the
     * view to display.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeDialogImageView;

    @NonNull
    public final ImageView installmentPaymentLogoImageView;

    @NonNull
    public final TextView paymentTitleTextView;

    @NonNull
    public final TextView paymentDescriptionTextView;

    @NonNull
    public final TextView choosePaymentTitleTextView;

    @NonNull
    public final TextView choosePaymentDescriptionTextView;

    @NonNull
    public final TextView howToPayTitleTextView;

    @NonNull
    public final TextView howToPayDescriptionTextView;

    @NonNull
    public final TextView whenToPayTitleTextView;

    @NonNull
    public final TextView whenToPayDescriptionTextView;

    private FragmentInstallmentPaymentDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeDialogImageView, @NonNull ImageView installmentPaymentLogoImageView, @NonNull TextView paymentTitleTextView, @NonNull TextView paymentDescriptionTextView, @NonNull TextView choosePaymentTitleTextView, @NonNull TextView choosePaymentDescriptionTextView, @NonNull TextView howToPayTitleTextView, @NonNull TextView howToPayDescriptionTextView, @NonNull TextView whenToPayTitleTextView, @NonNull TextView whenToPayDescriptionTextView) {
        this.rootView = rootView;
        this.closeDialogImageView = closeDialogImageView;
        this.installmentPaymentLogoImageView = installmentPaymentLogoImageView;
        this.paymentTitleTextView = paymentTitleTextView;
        this.paymentDescriptionTextView = paymentDescriptionTextView;
        this.choosePaymentTitleTextView = choosePaymentTitleTextView;
        this.choosePaymentDescriptionTextView = choosePaymentDescriptionTextView;
        this.howToPayTitleTextView = howToPayTitleTextView;
        this.howToPayDescriptionTextView = howToPayDescriptionTextView;
        this.whenToPayTitleTextView = whenToPayTitleTextView;
        this.whenToPayDescriptionTextView = whenToPayDescriptionTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInstallmentPaymentDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root has no layout parameters
        // until something adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInstallmentPaymentDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater build layout parameters from
        // the parent without adding the view. The add happens next only on request, and it
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_installment_payment_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInstallmentPaymentDialogBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block gives all ten failed lookups a single exit: each check breaks out to
        // the shared throw below instead of repeating it.
        missingId: {
            // id is reassigned before every lookup so that, after a break, it names the failing
            // view. If only howToPayTitleTextView were absent, the first six lookups would succeed
            // and the seventh would break with id set to that view's id.
            id = R.id.closeDialogImageView;
            ImageView closeDialogImageView = ViewBindings.findChildViewById(rootView, id);
            if (closeDialogImageView == null) {
                break missingId;
            }
            id = R.id.installmentPaymentLogoImageView;
            ImageView installmentPaymentLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (installmentPaymentLogoImageView == null) {
                break missingId;
            }
            id = R.id.paymentTitleTextView;
            TextView paymentTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (paymentTitleTextView == null) {
                break missingId;
            }
            id = R.id.paymentDescriptionTextView;
            TextView paymentDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (paymentDescriptionTextView == null) {
                break missingId;
            }
            id = R.id.choosePaymentTitleTextView;
            TextView choosePaymentTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (choosePaymentTitleTextView == null) {
                break missingId;
            }
            id = R.id.choosePaymentDescriptionTextView;
            TextView choosePaymentDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (choosePaymentDescriptionTextView == null) {
                break missingId;
            }
            id = R.id.howToPayTitleTextView;
            TextView howToPayTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (howToPayTitleTextView == null) {
                break missingId;
            }
            id = R.id.howToPayDescriptionTextView;
            TextView howToPayDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (howToPayDescriptionTextView == null) {
                break missingId;
            }
            id = R.id.whenToPayTitleTextView;
            TextView whenToPayTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (whenToPayTitleTextView == null) {
                break missingId;
            }
            id = R.id.whenToPayDescriptionTextView;
            TextView whenToPayDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (whenToPayDescriptionTextView == null) {
                break missingId;
            }
            // Reached only when all ten lookups returned non-null. The cast throws
            // ClassCastException if rootView is not a LinearLayout.
            return new FragmentInstallmentPaymentDialogBinding((LinearLayout) rootView, closeDialogImageView, installmentPaymentLogoImageView, paymentTitleTextView, paymentDescriptionTextView, choosePaymentTitleTextView, choosePaymentDescriptionTextView, howToPayTitleTextView, howToPayDescriptionTextView, whenToPayTitleTextView, whenToPayDescriptionTextView);
        }
        // Converts the stored id into its package:id/name form, so the message identifies which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
