/*
 * Binds the item_review layout: a single review entry under a LinearLayout root, with a RatingBar
 * and title, author and content TextViews. inflate builds the view tree, and bind looks up the
 * four children in that order. When all exist, bind returns a holder exposing them as final
 * fields. A missing child ends bind with a NullPointerException naming that ID, and children after
 * it are not searched.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

public final class ItemReviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Rating bar for this one review. This class sets no value on it; callers fill it in.
     */
    @NonNull
    public final RatingBar reviewRatingBar;

    @NonNull
    public final TextView reviewTitleTextView;

    @NonNull
    public final TextView reviewAuthorTextView;

    @NonNull
    public final TextView reviewContentTextView;

    /**
     * Argument order matches bind's lookups. Three of the four views are TextViews, so swapped
     * arguments would still compile.
     */
    private ItemReviewBinding(@NonNull LinearLayout rootView, @NonNull RatingBar reviewRatingBar, @NonNull TextView reviewTitleTextView, @NonNull TextView reviewAuthorTextView, @NonNull TextView reviewContentTextView) {
        this.rootView = rootView;
        this.reviewRatingBar = reviewRatingBar;
        this.reviewTitleTextView = reviewTitleTextView;
        this.reviewAuthorTextView = reviewAuthorTextView;
        this.reviewContentTextView = reviewContentTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout root is returned detached. Attaching is done afterwards with addView, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReviewBinding bind(@NonNull View rootView) {
        int id;
        // Example: if the rating bar and title are found but reviewAuthorTextView is absent, id is
        // R.id.reviewAuthorTextView at the break and the message names it. reviewContentTextView
        // is never looked up.
        missingId: {
        id = R.id.reviewRatingBar;
        RatingBar reviewRatingBar = ViewBindings.findChildViewById(rootView, id);
        if (reviewRatingBar == null) {
            break missingId;
        }
        id = R.id.reviewTitleTextView;
        TextView reviewTitleTextView = ViewBindings.findChildViewById(rootView, id);
        if (reviewTitleTextView == null) {
            break missingId;
        }
        id = R.id.reviewAuthorTextView;
        TextView reviewAuthorTextView = ViewBindings.findChildViewById(rootView, id);
        if (reviewAuthorTextView == null) {
            break missingId;
        }
        id = R.id.reviewContentTextView;
        TextView reviewContentTextView = ViewBindings.findChildViewById(rootView, id);
        if (reviewContentTextView == null) {
            break missingId;
        }
            return new ItemReviewBinding((LinearLayout) rootView, reviewRatingBar, reviewTitleTextView, reviewAuthorTextView, reviewContentTextView);
        }
        // Reached only through a break from the block above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
