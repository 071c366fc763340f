/*
 * Binds the item_block_reviews layout. Under a LinearLayout root it needs a summary TextView, an
 * average RatingBar, a see-all TextView and a RatingBar for writing a review. inflate makes the
 * tree, and bind resolves these four children in that order, building the holder only once all are
 * found. The first missing one stops the process with a NullPointerException naming its ID, and
 * later IDs are not searched.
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

public final class ItemBlockReviewsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView reviewsSummaryTextView;

    /**
     * Separate from writeReviewRatingBar. Both are RatingBars bound by distinct IDs, so swapping
     * the IDs in the layout would swap which bar each field points to.
     */
    @NonNull
    public final RatingBar averageRatingBar;

    @NonNull
    public final TextView seeAllReviewsTextView;

    @NonNull
    public final RatingBar writeReviewRatingBar;

    /**
     * Parameter order follows the lookup order in bind. The two RatingBar arguments share a type,
     * so swapping them would still compile.
     */
    private ItemBlockReviewsBinding(@NonNull LinearLayout rootView, @NonNull TextView reviewsSummaryTextView, @NonNull RatingBar averageRatingBar, @NonNull TextView seeAllReviewsTextView, @NonNull RatingBar writeReviewRatingBar) {
        this.rootView = rootView;
        this.reviewsSummaryTextView = reviewsSummaryTextView;
        this.averageRatingBar = averageRatingBar;
        this.seeAllReviewsTextView = seeAllReviewsTextView;
        this.writeReviewRatingBar = writeReviewRatingBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockReviewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockReviewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned View is the layout root. With attachToParent
        // true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.item_block_reviews, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockReviewsBinding bind(@NonNull View rootView) {
        int id;
        // Example: if the summary text and the average bar are found but seeAllReviewsTextView is
        // not, the break leaves id at R.id.seeAllReviewsTextView. writeReviewRatingBar is then
        // never looked up.
        missingId: {
        id = R.id.reviewsSummaryTextView;
        TextView reviewsSummaryTextView = ViewBindings.findChildViewById(rootView, id);
        if (reviewsSummaryTextView == null) {
            break missingId;
        }
        id = R.id.averageRatingBar;
        RatingBar averageRatingBar = ViewBindings.findChildViewById(rootView, id);
        if (averageRatingBar == null) {
            break missingId;
        }
        id = R.id.seeAllReviewsTextView;
        TextView seeAllReviewsTextView = ViewBindings.findChildViewById(rootView, id);
        if (seeAllReviewsTextView == null) {
            break missingId;
        }
        id = R.id.writeReviewRatingBar;
        RatingBar writeReviewRatingBar = ViewBindings.findChildViewById(rootView, id);
        if (writeReviewRatingBar == null) {
            break missingId;
        }
            return new ItemBlockReviewsBinding((LinearLayout) rootView, reviewsSummaryTextView, averageRatingBar, seeAllReviewsTextView, writeReviewRatingBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
