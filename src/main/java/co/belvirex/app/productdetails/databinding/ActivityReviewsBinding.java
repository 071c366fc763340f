/*
 * Holds typed references to the LinearLayout root of activity_reviews and to its toolbar, summary
 * text, reviews list and write-review button. Both inflate overloads finish in bind. bind finds
 * the four views in the order toolbar, summaryTextView, reviewsRecyclerView, writeReviewButton,
 * and throws naming the first one that is absent. A binding that exists therefore holds all four
 * views.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

public final class ActivityReviewsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView summaryTextView;

    @NonNull
    public final RecyclerView reviewsRecyclerView;

    @NonNull
    public final Button writeReviewButton;

    /**
     * Private, so instances come only from bind once every lookup has succeeded.
     */
    private ActivityReviewsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView summaryTextView, @NonNull RecyclerView reviewsRecyclerView, @NonNull Button writeReviewButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.summaryTextView = summaryTextView;
        this.reviewsRecyclerView = reviewsRecyclerView;
        this.writeReviewButton = writeReviewButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReviewsBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent and no attaching, so the root gets no
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReviewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added to parent only on request; parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.activity_reviews, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReviewsBinding bind(@NonNull View rootView) {
        // Each lookup stores its id here first. If only writeReviewButton is absent, id still
        // names it when the block is left.
        int id;
        // A null lookup breaks out to the error below, and later views are not searched.
        missingId: {
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            break missingId;
        }
        id = R.id.summaryTextView;
        TextView summaryTextView = ViewBindings.findChildViewById(rootView, id);
        if (summaryTextView == null) {
            break missingId;
        }
        id = R.id.reviewsRecyclerView;
        RecyclerView reviewsRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (reviewsRecyclerView == null) {
            break missingId;
        }
        id = R.id.writeReviewButton;
        Button writeReviewButton = ViewBindings.findChildViewById(rootView, id);
        if (writeReviewButton == null) {
            break missingId;
        }
            // The root must be a LinearLayout, or this cast throws.
            return new ActivityReviewsBinding((LinearLayout) rootView, toolbar, summaryTextView, reviewsRecyclerView, writeReviewButton);
        }
        // The full resource name, such as package:id/writeReviewButton, goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
