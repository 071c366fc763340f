/*
 * Collects the views of the review-writing screen, rooted at a LinearLayout: a toolbar, a product
 * title label, a rating bar, four text inputs and a submit button. Instances come only from bind,
 * reached directly or through either inflate overload. bind looks up the eight children in a fixed
 * order and passes them to the private constructor, so every public field is non-null once an
 * instance exists. A layout lacking any of the ids makes bind throw instead of returning a partial
 * holder.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

public final class ActivityWriteReviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView productTitleTextView;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final EditText titleEditText;

    @NonNull
    public final EditText contentEditText;

    @NonNull
    public final EditText nameEditText;

    @NonNull
    public final EditText emailEditText;

    @NonNull
    public final Button submitButton;

    private ActivityWriteReviewBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView productTitleTextView, @NonNull RatingBar ratingBar, @NonNull EditText titleEditText, @NonNull EditText contentEditText, @NonNull EditText nameEditText, @NonNull EditText emailEditText, @NonNull Button submitButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.productTitleTextView = productTitleTextView;
        this.ratingBar = ratingBar;
        this.titleEditText = titleEditText;
        this.contentEditText = contentEditText;
        this.nameEditText = nameEditText;
        this.emailEditText = emailEditText;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWriteReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWriteReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent without attaching, so the root gets layout parameters from
        // it. Because addView follows by hand, attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.activity_write_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWriteReviewBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so a break leaves the id of the first missing
        // view. For example, with both nameEditText and emailEditText absent, the message names
        // nameEditText because it is checked first.
        missingId: {
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            break missingId;
        }
        id = R.id.productTitleTextView;
        TextView productTitleTextView = ViewBindings.findChildViewById(rootView, id);
        if (productTitleTextView == null) {
            break missingId;
        }
        id = R.id.ratingBar;
        RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
        if (ratingBar == null) {
            break missingId;
        }
        id = R.id.titleEditText;
        EditText titleEditText = ViewBindings.findChildViewById(rootView, id);
        if (titleEditText == null) {
            break missingId;
        }
        id = R.id.contentEditText;
        EditText contentEditText = ViewBindings.findChildViewById(rootView, id);
        if (contentEditText == null) {
            break missingId;
        }
        id = R.id.nameEditText;
        EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
        if (nameEditText == null) {
            break missingId;
        }
        id = R.id.emailEditText;
        EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
        if (emailEditText == null) {
            break missingId;
        }
        id = R.id.submitButton;
        Button submitButton = ViewBindings.findChildViewById(rootView, id);
        if (submitButton == null) {
            break missingId;
        }
            // The cast requires the root to be a LinearLayout. Any other root type throws
            // ClassCastException here, even after all eight lookups succeeded.
            return new ActivityWriteReviewBinding((LinearLayout) rootView, toolbar, productTitleTextView, ratingBar, titleEditText, contentEditText, nameEditText, emailEditText, submitButton);
        }
        // getResourceName turns the numeric id into a package:type/name string, such as one ending
        // in id/submitButton, which makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
