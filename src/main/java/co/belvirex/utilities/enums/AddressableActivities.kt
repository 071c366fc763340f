package co.belvirex.utilities.enums

import android.content.Intent

/**
 * Screens opened by class name, so a module can open another module's screen without depending
 * on it. Entries whose screen is not in the app yet name the class its issue writes.
 */
enum class AddressableActivities(val className: String) {
    /**
     * These are plain strings, resolved only when the activity is started. A renamed or moved
     * activity breaks its entry with no compile error, and startActivity then throws
     * ActivityNotFoundException.
     */
    SEARCH_ACTIVITY("co.belvirex.app.search.modules.search.SearchActivity"),
    PRODUCTS_LIST_ACTIVITY("co.belvirex.app.search.modules.productsList.ProductsListActivity"),
    PRODUCT_DETAILS_ACTIVITY("co.belvirex.app.productdetails.modules.ProductDetailsActivity"),
    PRODUCT_DESCRIPTION_ACTIVITY("co.belvirex.app.productdetails.modules.description.ProductDescriptionActivity"),
    REVIEWS_ACTIVITY("co.belvirex.app.productdetails.modules.reviews.ReviewsActivity"),
    WRITE_REVIEW_ACTIVITY("co.belvirex.app.productdetails.modules.reviews.WriteReviewActivity"),
    VIDEO_PLAYER_ACTIVITY("co.belvirex.app.productdetails.modules.videoplayer.VideoPlayerActivity"),
    YOUTUBE_PLAYER_ACTIVITY("co.belvirex.app.productdetails.modules.videoplayer.YoutubePlayerActivity"),
    FULL_IMAGE_ACTIVITY("co.belvirex.app.productdetails.modules.fullimage.FullImageActivity"),
    FULL_IMAGE_SHARED_ACTIVITY("co.belvirex.app.productdetails.modules.fullimage.FullImageSharedActivity"),
    USER_AUTHENTICATION_ACTIVITY("co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity"),
    ONBOARDING_ACTIVITY("co.belvirex.app.onboarding.OnboardingActivity"),
    MY_ORDERS_ACTIVITY("co.belvirex.app.order.MyOrdersActivity"),
    REFERRAL_ACTIVITY("co.belvirex.app.referral.ReferralActivity"),
    SUBSCRIPTIONS_ACTIVITY("co.belvirex.app.subscriptions.SubscriptionsActivity"),
    /**
     * Intents built from these need the app's package name, which can differ from the packages of
     * the class names above.
     */
    MY_LOYALTY_REWARDS_ACTIVITY("co.belvirex.app.loyalty.MyLoyaltyRewardsActivity");

    /**
     * An explicit intent for this screen in the app whose package is [packageName].
     */
    fun getIntentFor(packageName: String): Intent = Intent().setClassName(packageName, className)
}
