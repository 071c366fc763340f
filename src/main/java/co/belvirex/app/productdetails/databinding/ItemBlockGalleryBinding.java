/*
 * Binds a gallery block layout rooted at a FrameLayout: a placeholder image, a RecyclerView, a
 * CircleIndicatorView, two labels, a FrameLayout, a FavoriteButton and a plain View. bind resolves
 * all eight children by id in declaration order, so a holder only exists when the layout contains
 * each of them. The inflate overloads just inflate the layout and route the root through bind. A
 * missing id surfaces as a NullPointerException from bind that names that id.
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
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import co.belvirex.app.productdetails.utils.customviews.CircleIndicatorView;
import co.belvirex.commonui.customsviews.FavoriteButton;

import co.belvirex.app.productdetails.R;

public final class ItemBlockGalleryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView emptyPlaceholder;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CircleIndicatorView circleIndicator;

    @NonNull
    public final TextView promoBannerLabel;

    @NonNull
    public final TextView shopSimilarLayout;

    /**
     * favoriteContainer and favoriteButton are both found from the root, not from each other, so
     * bind does not check that the button sits inside the container.
     */
    @NonNull
    public final FrameLayout favoriteContainer;

    @NonNull
    public final FavoriteButton favoriteButton;

    /**
     * Typed as plain View, so any widget with this id satisfies the lookup.
     */
    @NonNull
    public final View favoritingNotAllowed;

    private ItemBlockGalleryBinding(@NonNull FrameLayout rootView, @NonNull ImageView emptyPlaceholder, @NonNull RecyclerView recyclerView, @NonNull CircleIndicatorView circleIndicator, @NonNull TextView promoBannerLabel, @NonNull TextView shopSimilarLayout, @NonNull FrameLayout favoriteContainer, @NonNull FavoriteButton favoriteButton, @NonNull View favoritingNotAllowed) {
        this.rootView = rootView;
        this.emptyPlaceholder = emptyPlaceholder;
        this.recyclerView = recyclerView;
        this.circleIndicator = circleIndicator;
        this.promoBannerLabel = promoBannerLabel;
        this.shopSimilarLayout = shopSimilarLayout;
        this.favoriteContainer = favoriteContainer;
        this.favoriteButton = favoriteButton;
        this.favoritingNotAllowed = favoritingNotAllowed;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout parameters from the parent
        // without adding it. The addView below does the adding when requested.
        View root = inflater.inflate(R.layout.item_block_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockGalleryBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block gives every failed lookup one exit. Breaking skips the constructor
        // and leaves id holding the view that was not found.
        missingId: {
            id = R.id.emptyPlaceholder;
            ImageView emptyPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (emptyPlaceholder == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.circleIndicator;
            CircleIndicatorView circleIndicator = ViewBindings.findChildViewById(rootView, id);
            if (circleIndicator == null) {
                break missingId;
            }
            id = R.id.promoBannerLabel;
            TextView promoBannerLabel = ViewBindings.findChildViewById(rootView, id);
            if (promoBannerLabel == null) {
                break missingId;
            }
            id = R.id.shopSimilarLayout;
            // The declared type fixes what this id must be. The generic lookup result is assigned
            // to a TextView, so a view of another type under this id throws ClassCastException
            // rather than breaking out.
            TextView shopSimilarLayout = ViewBindings.findChildViewById(rootView, id);
            if (shopSimilarLayout == null) {
                break missingId;
            }
            id = R.id.favoriteContainer;
            FrameLayout favoriteContainer = ViewBindings.findChildViewById(rootView, id);
            if (favoriteContainer == null) {
                break missingId;
            }
            id = R.id.favoriteButton;
            FavoriteButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
            if (favoriteButton == null) {
                break missingId;
            }
            id = R.id.favoritingNotAllowed;
            View favoritingNotAllowed = ViewBindings.findChildViewById(rootView, id);
            if (favoritingNotAllowed == null) {
                break missingId;
            }
            // All eight views were found. The root cast assumes a FrameLayout and throws
            // ClassCastException otherwise.
            return new ItemBlockGalleryBinding((FrameLayout) rootView, emptyPlaceholder, recyclerView, circleIndicator, promoBannerLabel, shopSimilarLayout, favoriteContainer, favoriteButton, favoritingNotAllowed);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
