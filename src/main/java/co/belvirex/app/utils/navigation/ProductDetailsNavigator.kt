/*
 * Builds explicit intents for product-related screens, resolving each target through an
 * AddressableActivities entry and the caller's package name, and starts them. The two
 * product-details entry points both delegate to getProductDetailsActivityIntent, so every extra
 * for that screen is written in one place and both stay in step. The other methods each build,
 * fill and start their intent in one chain. Extras travel under string keys, which the receiving
 * activities have to read under the same names.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.utilities.enums.AddressableActivities
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource
import java.io.Serializable

object ProductDetailsNavigator {

    /**
     * Product, handle and id are all optional here and none is checked, so a caller may pass only
     * a handle or id and leave loading the product to the details screen.
     */
    fun openProductDetails(
        context: Context,
        product: Storefront.Product? = null,
        source: ProductViewSource,
        variantId: String? = null,
        collectionRawId: String? = null,
        collectionTitle: String? = null,
        productHandle: String? = null,
        productId: String? = null
    ) {
        // If packageName is null, nothing is started and the call returns silently.
        context.packageName?.let {
            context.startActivity(
                getProductDetailsActivityIntent(
                    packageName = it,
                    source = source,
                    product = product,
                    variantId = variantId,
                    productHandle = productHandle,
                    productId = productId,
                    collectionRawId = collectionRawId,
                    collectionTitle = collectionTitle
                )
            )
        }
    }

    /**
     * A null activity, or one with no package name, makes this a no-op, so no result will arrive
     * for requestCode. requestCode goes to startActivityForResult, while requestCodeKey is only
     * copied into the extras.
     */
    fun openProductDetailsForResult(
        activity: Activity?,
        source: ProductViewSource,
        requestCode: Int,
        product: Storefront.Product,
        variantId: String? = null,
        collectionRawId: String? = null,
        collectionTitle: String? = null,
        requestCodeKey: Int? = null,
        isFromPlusSizeCollection: Boolean? = null
    ) {
        activity?.packageName?.let {
            activity.startActivityForResult(
                getProductDetailsActivityIntent(
                    packageName = it,
                    source = source,
                    product = product,
                    variantId = variantId,
                    collectionRawId = collectionRawId,
                    collectionTitle = collectionTitle,
                    requestCodeKey = requestCodeKey,
                    isFromPlusSizeCollection = isFromPlusSizeCollection
                ),
                requestCode
            )
        }
    }

    /**
     * Returns the intent without starting it, for callers that start it themselves. Every extra is
     * put even when its value is null, so the receiver sees the key present with a null value.
     */
    fun getProductDetailsActivityIntent(
        packageName: String,
        source: ProductViewSource,
        product: Storefront.Product? = null,
        variantId: String? = null,
        productHandle: String? = null,
        productId: String? = null,
        collectionRawId: String? = null,
        collectionTitle: String? = null,
        isFromPlusSizeCollection: Boolean? = null,
        requestCodeKey: Int? = null
    ): Intent {
        return AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
            // The cast to a nullable Serializable selects the Serializable overload of putExtra,
            // and lets a null product through as a null extra.
            putExtra("product", product as Serializable?)
            putExtra("variant_id", variantId)
            putExtra("product_handle", productHandle)
            putExtra("product_id", productId)
            putExtra("collection_id", collectionRawId)
            putExtra("collection_title", collectionTitle)
            // Because these are nullable, they are stored boxed rather than as primitive extras,
            // and an unset value is stored as null.
            putExtra("isFromPlusSizeCollection", isFromPlusSizeCollection)
            putExtra("request_code", requestCodeKey)
            putExtra("source", source)
        }
    }

    /**
     * Title and description are passed as plain strings; no formatting or trimming happens here.
     */
    fun openProductDescription(context: Context, title: String, description: String) {
        AddressableActivities.PRODUCT_DESCRIPTION_ACTIVITY.getIntentFor(context.packageName).apply {
            putExtra("productDescription", description)
            putExtra("title", title)
        }.also(context::startActivity)
    }

    /**
     * Unlike the product-details path, these openers use context.packageName directly with no null
     * guard.
     */
    fun openReviews(context: Context, productWithReviews: ProductWithReview) {
        AddressableActivities.REVIEWS_ACTIVITY.getIntentFor(context.packageName).apply {
            putExtra("product_with_reviews", productWithReviews)
        }.also(context::startActivity)
    }

    /**
     * The rating goes under the key "product_review", next to the product itself.
     */
    fun openWriteReview(
        context: Context,
        rating: Float,
        product: Storefront.Product
    ) {
        AddressableActivities.WRITE_REVIEW_ACTIVITY.getIntentFor(context.packageName).apply {
            putExtra("product_review", rating)
            putExtra("product", product)
        }.also(context::startActivity)
    }

    fun openVideoPlayerActivity(context: Context, videoUrl: String) {
        AddressableActivities.VIDEO_PLAYER_ACTIVITY.getIntentFor(context.packageName).apply {
            putExtra("videoUrl", videoUrl)
        }.also(context::startActivity)
    }

    fun openYoutubePlayerActivity(context: Context, videoId: String) {
        AddressableActivities.YOUTUBE_PLAYER_ACTIVITY.getIntentFor(context.packageName).apply {
            putExtra("youtubeVideoId", videoId)
        }.also(context::startActivity)
    }

    fun openImageActivity(context: Context, url: String?) {
        AddressableActivities.FULL_IMAGE_ACTIVITY.getIntentFor(context.packageName).apply {
            putExtra("url", url)
        }.also(context::startActivity)
    }

    /**
     * activity drives the shared-element transition, while context supplies the package name and
     * starts the intent; both are passed separately, though they may be the same object.
     */
    fun openImageSharedActivity(
        activity: Activity,
        context: Context,
        url: String?,
        imageView: ImageView
    ) {
        // The shared element is named by the view's own transitionName, so the target screen has
        // to use that same name for the animation to match.
        val activityOptionsCompat =
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                imageView,
                imageView.transitionName
            )

        // toBundle can return null; passing null to startActivity simply starts without a
        // transition.
        val bundle: Bundle? = activityOptionsCompat.toBundle()

        AddressableActivities.FULL_IMAGE_SHARED_ACTIVITY.getIntentFor(context.packageName)
            .apply {
                putExtra("url", url)
            }.also { context.startActivity(it, bundle) }
    }

}
