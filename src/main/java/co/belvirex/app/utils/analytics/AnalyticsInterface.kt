package co.belvirex.app.utils.analytics

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface

import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.shopify.buy3.Storefront

/**
 * The analytics events screens log through [AnalyticsHelper].
 */
interface AnalyticsInterface {
    /**
     * These five go to the tracker only and have no analytics-service counterpart in
     * AnalyticsHelper.
     */
    fun logBrowseOpened()
    fun logBrowseSubMenuCollectionOpened(title: String)
    fun logBrowseCollectionClicked(collection: BelvirexCollection)
    fun logSearchBarBlockClicked()
    fun logFeaturedProductsGridProductClicked(blockName: String, product: Storefront.Product)

    /** A customer signed in or created an account and is now signed in. */
    fun logSignInSignUp()

    /** The shopper pressed checkout with this cart. */
    fun logCheckoutCreated(cartRepository: CartRepositoryInterface, checkoutRepository: CheckoutRepositoryInterface)
    /**
     * Takes the checkout itself and its type, and unlike logCheckoutCreated it also reaches the
     * analytics services.
     */
    fun logCheckoutCreatedV2(checkout: Checkout, checkoutType: CheckoutType)
    fun logCartClosed(cartRepository: CartRepositoryInterface)
    /**
     * source may be null.
     */
    fun logCollectionViewed(collection: BelvirexCollection, source: com.belvirex.tracker.events.CollectionViewSource?)
    /**
     * count is the number of results; ids are their product ids.
     */
    fun logProductSearch(query: String, count: Int, ids: List<String>)
    fun logProductSelectedAfterSearch(product: Storefront.Product, searchType: com.belvirex.tracker.events.SearchType)
}
