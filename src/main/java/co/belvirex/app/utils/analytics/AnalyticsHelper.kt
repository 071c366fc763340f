/*
 * Sends app events to two kinds of sink. The tracker gets them directly as maps built by each
 * method, and a list of analytics managers gets them once startIntegrations has created, set up
 * and started that list. Many log methods do both: they send the tracker event first, then pass a
 * manager event through trackEvent, which drops null values. The manager list, the started flag
 * and the shop currency live in the companion, so every instance from newInstance shares them.
 * Manager events do nothing before startIntegrations, and currency values stay null until
 * setShopCurrency.
 */
package co.belvirex.app.utils.analytics

import android.content.Context
import co.belvirex.app.utils.helpers.ApplicationContextHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import com.belvirex.tracker.BelvirexTracker
import co.belvirex.app.analytics.constants.AnalyticsParameters
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.managers.AnalyticsManagerInterface
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.extensions.shopify.currency
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.extensions.shopify.firstVariant
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.BuildConfig
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.belvirex.tracker.events.NotificationType
import com.shopify.buy3.Storefront

/**
 * The app's analytics: every event goes to the Belvirex tracker, under the shop's currency and
 * with how the app was launched; the events the analytics services take (Airship, AppsFlyer) go
 * to them too.
 */
class AnalyticsHelper private constructor(
    private val context: Context,
    private val preferencesHelper: PreferencesHelperInterface
) : AnalyticsInterface {

    /**
     * Read from the tracker on each access, not cached.
     */
    val deviceIdFromBelvirexTracker: String
        get() = BelvirexTracker.getDeviceId(context)

    /**
     * Starts the analytics integrations for this launch.
     */
    fun startIntegrations(context: Context) {
        // Set before any manager starts, and stays true for the rest of the process.
        started = true
        BelvirexTracker.track(EVENT_APP_OPENED, mapOf("deviceId" to BelvirexTracker.getDeviceId(context)))
        // Replaces the shared manager list; each manager gets setup and then startIntegration, in
        // that order.
        managers = createAnalyticsManagers(context).onEach {
            // Passes the current app id, the stored launcher source and the build type.
            it.setup(context, AppSwitchRepository.getCurrentAppId(), preferencesHelper.getAppLauncherSourceType(), BuildConfig.BUILD_TYPE, "")
            it.startIntegration(context)
        }
    }

    /**
     * Sends one event to every started manager; with none started, it sends nothing.
     */
    private fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>) {
        // For example, {title=Shirt, price=null} becomes {title=Shirt}, so managers never receive
        // null values.
        val values = parameters.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
        managers.forEach { it.trackEvent(event, values) }
    }

    fun updateAppLaunchSource() {
        // Reports the launcher source as the preferences hold it at the time of the call.
        BelvirexTracker.track(EVENT_APP_LAUNCH_SOURCE, mapOf("source" to preferencesHelper.getAppLauncherSourceType()))
    }

    fun setNotificationData(notificationId: String, notificationType: NotificationType) {
        // The notification type is sent as its enum name.
        BelvirexTracker.track(EVENT_NOTIFICATION_OPENED, mapOf("notificationId" to notificationId, "type" to notificationType.name))
    }

    /**
     * The tracker event goes first, then LOGGED_IN goes to the managers with no parameters.
     */
    override fun logSignInSignUp() {
        // The currency is null if setShopCurrency has not run yet.
        BelvirexTracker.track(EVENT_SIGN_IN_SIGN_UP, mapOf("deviceId" to BelvirexTracker.getDeviceId(context), "currency" to shopCurrency))
        trackEvent(AnalyticsEvents.LOGGED_IN, emptyMap())
    }

    fun setShopCurrency(currencyCode: String) {
        // Process-wide: every helper instance reports this currency from now on.
        shopCurrency = currencyCode
    }

    fun logAddedToCart(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        analyticsParams: CartAnalyticsParams?,
        cartRepository: CartRepositoryInterface
    ) = trackCartEvent(EVENT_ADDED_TO_CART, product, variant, 1, cartRepository, analyticsParams).also {
        // Runs after the tracker event, and both use quantity 1.
        trackEvent(AnalyticsEvents.ADDED_TO_CART, cartLineParameters(product, variant, 1))
    }

    fun logIncreasedCartItemQuantity(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        analyticsParams: CartAnalyticsParams?,
        cartRepository: CartRepositoryInterface
    ) = trackCartEvent(EVENT_CART_QUANTITY_INCREASED, product, variant, 1, cartRepository, analyticsParams).also {
        // Managers get the same ADDED_TO_CART event as for a first add; only the tracker event
        // name is different.
        trackEvent(AnalyticsEvents.ADDED_TO_CART, cartLineParameters(product, variant, 1))
    }

    fun logProductRemoved(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        cartRepository: CartRepositoryInterface,
        quantity: Int
    ) = trackCartEvent(EVENT_REMOVED_FROM_CART, product, variant, quantity, cartRepository, null).also {
        // Uses the removed quantity and no cart params, so source, type and collection go to the
        // tracker as null.
        trackEvent(AnalyticsEvents.REMOVE_FROM_CART, cartLineParameters(product, variant, quantity))
    }

    /**
     * The currency falls back to the shop currency when the variant has none; any null value here
     * is dropped later by trackEvent.
     */
    private fun cartLineParameters(product: Storefront.Product, variant: Storefront.ProductVariant, quantity: Int) = mapOf(
        AnalyticsParameters.PRODUCT_ID to RawIdHelper.rawId(product),
        AnalyticsParameters.PRODUCT_TITLE to product.title,
        AnalyticsParameters.VARIANT_ID to RawIdHelper.rawId(variant),
        AnalyticsParameters.PRICE to variant.currencyPrice,
        AnalyticsParameters.QUANTITY to quantity,
        AnalyticsParameters.CURRENCY to (variant.currency ?: shopCurrency)
    )

    /**
     * Builds the tracker event for cart changes; unlike cartLineParameters, it always sends the
     * shop currency, not the variant's.
     */
    private fun trackCartEvent(
        event: String,
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        quantity: Int,
        cartRepository: CartRepositoryInterface,
        analyticsParams: CartAnalyticsParams?
    ) {
        // Numbers are sent as strings: the price uses toPlainString, so 1E+1 becomes "10", and the
        // cart count is whatever the repository reports when this runs.
        BelvirexTracker.track(
            event,
            mapOf(
                "productId" to RawIdHelper.rawId(product),
                "variantId" to RawIdHelper.rawId(variant),
                "price" to variant.currencyPrice.toPlainString(),
                "quantity" to quantity.toString(),
                "cartItemsCount" to cartRepository.itemsCount.toString(),
                "currency" to shopCurrency,
                "source" to analyticsParams?.cartAddSource?.name,
                "type" to analyticsParams?.cartAddType?.name,
                "collectionId" to analyticsParams?.collectionRawId
            )
        )
    }

    /**
     * checkoutId is null when the checkout repository holds no checkout.
     */
    override fun logCheckoutCreated(cartRepository: CartRepositoryInterface, checkoutRepository: CheckoutRepositoryInterface) =
        BelvirexTracker.track(
            EVENT_CHECKOUT_CREATED,
            mapOf(
                "cartItemsCount" to cartRepository.itemsCount.toString(),
                "subtotal" to cartRepository.subtotal.toPlainString(),
                "checkoutId" to checkoutRepository.checkout?.id,
                "currency" to shopCurrency
            )
        )

    /**
     * Managers get the order id, total and currency, plus the checkout's item count as QUANTITY.
     */
    override fun logCheckoutCreatedV2(checkout: Checkout, checkoutType: CheckoutType) =
        BelvirexTracker.track(
            EVENT_CHECKOUT_CREATED_V2,
            mapOf("checkoutId" to checkout.id, "type" to checkoutType.name, "total" to checkout.total?.amount?.toPlainString())
        ).also { trackEvent(AnalyticsEvents.CHECKOUT_CREATED_V2, purchaseParameters(checkout) + (AnalyticsParameters.QUANTITY to checkout.itemsCount)) }

    /**
     * The tracker gets only the item count at the moment the cart closes.
     */
    override fun logCartClosed(cartRepository: CartRepositoryInterface) =
        BelvirexTracker.track(EVENT_CART_CLOSED, mapOf("cartItemsCount" to cartRepository.itemsCount.toString()))

    override fun logBrowseOpened() = BelvirexTracker.track(EVENT_BROWSE_OPENED, emptyMap())

    override fun logBrowseSubMenuCollectionOpened(title: String) =
        BelvirexTracker.track(EVENT_BROWSE_SUB_MENU_OPENED, mapOf("title" to title))

    /**
     * The collection id and display title are sent as collectionId and collectionName.
     */
    override fun logBrowseCollectionClicked(collection: BelvirexCollection) =
        BelvirexTracker.track(
            EVENT_BROWSE_COLLECTION_CLICKED,
            mapOf("collectionId" to collection.id, "collectionName" to collection.displayTitle)
        )

    /**
     * The tracker also gets the name of the view source, null when none is given; managers get
     * only the id and title.
     */
    override fun logCollectionViewed(collection: BelvirexCollection, source: com.belvirex.tracker.events.CollectionViewSource?) =
        BelvirexTracker.track(
            EVENT_COLLECTION_VIEWED,
            mapOf("collectionId" to collection.id, "collectionName" to collection.displayTitle, "source" to source?.name)
        ).also { trackEvent(AnalyticsEvents.COLLECTION_VIEWED, mapOf(AnalyticsParameters.COLLECTION_ID to collection.id, AnalyticsParameters.COLLECTION_TITLE to collection.displayTitle)) }

    override fun logSearchBarBlockClicked() = BelvirexTracker.track(EVENT_SEARCH_BAR_CLICKED, emptyMap())

    /**
     * Sends the block name along with the product's raw id and title.
     */
    override fun logFeaturedProductsGridProductClicked(blockName: String, product: Storefront.Product) =
        BelvirexTracker.track(
            EVENT_FEATURED_GRID_PRODUCT_CLICKED,
            mapOf("blockName" to blockName, "productId" to RawIdHelper.rawId(product), "productTitle" to product.title)
        )

    /**
     * Each of the three PDP events sends the four fields from pdpBlockParameters plus one key of
     * its own, whose name differs from those four, so nothing is overwritten.
     */
    fun logPdpWebPageViewed(productId: String, webpageUrl: String, productName: String, blockPosition: String, blockName: String) =
        BelvirexTracker.track(EVENT_PDP_WEB_PAGE_VIEWED, pdpBlockParameters(productId, productName, blockPosition, blockName) + ("webpageUrl" to webpageUrl))

    fun logPdpCollectionViewed(productId: String, collectionId: String, productName: String, blockPosition: String, blockName: String) =
        BelvirexTracker.track(EVENT_PDP_COLLECTION_VIEWED, pdpBlockParameters(productId, productName, blockPosition, blockName) + ("collectionId" to collectionId))

    fun logPdpStaticImageViewed(productId: String, productName: String, blockPosition: String, blockName: String) =
        BelvirexTracker.track(EVENT_PDP_STATIC_IMAGE_VIEWED, pdpBlockParameters(productId, productName, blockPosition, blockName))

    private fun pdpBlockParameters(productId: String, productName: String, blockPosition: String, blockName: String) =
        mapOf("productId" to productId, "productName" to productName, "blockPosition" to blockPosition, "blockName" to blockName)
    /**
     * The tracker gets the cart's item count and the Google Pay status; managers get the
     * checkout's purchase parameters under CART_GOOGLE_PAY_TAPPED.
     */
    fun logGooglePayCartCheckoutSuccess(checkout: Checkout, cartRepository: CartRepositoryInterface, googlePayStatus: String) =
        BelvirexTracker.track(
            EVENT_GOOGLE_PAY_CHECKOUT_SUCCESS,
            mapOf("checkoutId" to checkout.id, "cartItemsCount" to cartRepository.itemsCount.toString(),
                "total" to checkout.total?.amount?.toPlainString(), "googlePayStatus" to googlePayStatus)
        ).also { trackEvent(AnalyticsEvents.CART_GOOGLE_PAY_TAPPED, purchaseParameters(checkout)) }

    /**
     * Uses the same tracker event name as the cart case, but carries the product's raw id instead
     * of a count; managers get PRODUCT_GOOGLE_PAY_TAPPED.
     */
    fun logGooglePayProductCheckoutSuccess(checkout: Checkout, product: CartItem, googlePayStatus: String) =
        BelvirexTracker.track(
            EVENT_GOOGLE_PAY_CHECKOUT_SUCCESS,
            mapOf("checkoutId" to checkout.id, "productId" to RawIdHelper.rawId(product.product),
                "total" to checkout.total?.amount?.toPlainString(), "googlePayStatus" to googlePayStatus)
        ).also { trackEvent(AnalyticsEvents.PRODUCT_GOOGLE_PAY_TAPPED, purchaseParameters(checkout)) }

    /**
     * A null address still goes to the tracker but is dropped from the manager event.
     */
    fun logAddedShippingInfo(address: String?) =
        BelvirexTracker.track(EVENT_ADDED_SHIPPING_INFO, mapOf("address" to address))
            .also { trackEvent(AnalyticsEvents.ADDED_SHIPPING_INFO, mapOf(AnalyticsParameters.SHIPPING_ADDRESS to address)) }

    /**
     * The tracker gets the result count and the ids; managers get only the query.
     */
    override fun logProductSearch(query: String, count: Int, ids: List<String>) =
        BelvirexTracker.track(EVENT_PRODUCT_SEARCH, mapOf("query" to query, "resultsCount" to count, "productIds" to ids))
            .also { trackEvent(AnalyticsEvents.PRODUCT_SEARCH, mapOf(AnalyticsParameters.SEARCH_QUERY to query)) }

    /** The events only the analytics services take: product page shown, sign-out, sign-up, favourites, discount, order placed. */
    fun logProductViewed(product: Storefront.Product) = trackEvent(AnalyticsEvents.PRODUCT_VIEWED, mapOf(
        AnalyticsParameters.PRODUCT_ID to RawIdHelper.rawId(product), AnalyticsParameters.PRODUCT_TITLE to product.title,
        AnalyticsParameters.PRICE to product.price, AnalyticsParameters.CURRENCY to (product.firstVariant.currency ?: shopCurrency)
    ))

    fun logSignedOut() = trackEvent(AnalyticsEvents.LOGGED_OUT, emptyMap())

    /**
     * The registration method is always the literal "email".
     */
    fun logAccountCreated() = trackEvent(AnalyticsEvents.CREATE_ACCOUNT, mapOf(AnalyticsParameters.REGISTRATION_METHOD to "email"))

    fun logFavorited(product: Storefront.Product) = trackEvent(AnalyticsEvents.FAVORITED_ITEM, mapOf(AnalyticsParameters.PRODUCT_TITLE to product.title))

    /**
     * Either store may be null, and a null store is left out of the manager event.
     */
    fun logFavoritedLocation(oldStore: String?, newStore: String?) =
        trackEvent(AnalyticsEvents.FAVORITED_LOCATION, mapOf(AnalyticsParameters.OLD_STORE to oldStore, AnalyticsParameters.NEW_STORE to newStore))

    /**
     * The code goes to the managers exactly as given.
     */
    fun logDiscountApplied(code: String) = trackEvent(AnalyticsEvents.DISCOUNT_APPLIED, mapOf(AnalyticsParameters.DISCOUNT_CODE to code))

    /**
     * Purchase and first purchase send the same parameters under different event names.
     */
    fun logPurchaseCompleted(checkout: Checkout) = trackEvent(AnalyticsEvents.PURCHASE_COMPLETED, purchaseParameters(checkout))

    fun logFirstPurchase(checkout: Checkout) = trackEvent(AnalyticsEvents.FIRST_PURCHASE, purchaseParameters(checkout))

    /**
     * Total and currency both come from the checkout total; with no total, the amount is dropped
     * and the currency falls back to the shop's.
     */
    private fun purchaseParameters(checkout: Checkout) = mapOf(
        AnalyticsParameters.ORDER_ID to checkout.id,
        AnalyticsParameters.TOTAL to checkout.total?.amount,
        AnalyticsParameters.CURRENCY to (checkout.total?.currencyCode ?: shopCurrency)
    )

    /**
     * The search type is sent as its enum name.
     */
    override fun logProductSelectedAfterSearch(product: Storefront.Product, searchType: com.belvirex.tracker.events.SearchType) =
        BelvirexTracker.track(
            EVENT_PRODUCT_SELECTED_AFTER_SEARCH,
            mapOf("productId" to RawIdHelper.rawId(product), "productTitle" to product.title, "searchType" to searchType.name)
        )

    /**
     * Event names for the tracker, plus the state that every instance shares.
     */
    companion object {
        private const val EVENT_GOOGLE_PAY_CHECKOUT_SUCCESS = "google_pay_checkout_success"
        private const val EVENT_ADDED_SHIPPING_INFO = "added_shipping_info"
        private const val EVENT_PRODUCT_SEARCH = "product_search"
        private const val EVENT_PRODUCT_SELECTED_AFTER_SEARCH = "product_selected_after_search"
        private const val EVENT_BROWSE_OPENED = "browse_opened"
        private const val EVENT_PDP_WEB_PAGE_VIEWED = "pdp_web_page_viewed"
        private const val EVENT_PDP_COLLECTION_VIEWED = "pdp_collection_viewed"
        private const val EVENT_PDP_STATIC_IMAGE_VIEWED = "pdp_static_image_viewed"
        private const val EVENT_CHECKOUT_CREATED = "checkout_created"
        private const val EVENT_CHECKOUT_CREATED_V2 = "checkout_created_v2"
        private const val EVENT_CART_CLOSED = "cart_closed"
        private const val EVENT_BROWSE_SUB_MENU_OPENED = "browse_sub_menu_collection_opened"
        private const val EVENT_BROWSE_COLLECTION_CLICKED = "browse_collection_clicked"
        private const val EVENT_COLLECTION_VIEWED = "collection_viewed"
        private const val EVENT_SEARCH_BAR_CLICKED = "search_bar_block_clicked"
        private const val EVENT_FEATURED_GRID_PRODUCT_CLICKED = "featured_products_grid_product_clicked"
        private const val EVENT_ADDED_TO_CART = "added_to_cart"
        private const val EVENT_CART_QUANTITY_INCREASED = "cart_quantity_increased"
        private const val EVENT_REMOVED_FROM_CART = "removed_from_cart"
        private const val EVENT_APP_OPENED = "app_opened"
        private const val EVENT_APP_LAUNCH_SOURCE = "app_launch_source"
        private const val EVENT_NOTIFICATION_OPENED = "notification_opened"
        private const val EVENT_SIGN_IN_SIGN_UP = "sign_in_sign_up"

        /** The analytics services started for this process. */
        private var managers: List<AnalyticsManagerInterface> = emptyList()

        /** Set once the integrations have started for this process. */
        var started: Boolean = false
            // Written only inside this class, by startIntegrations.
            private set

        /** The currency the shop's amounts are reported in. */
        var shopCurrency: String? = null
            // Changed only through setShopCurrency, and null until then.
            private set

        // Each call builds a new helper from the application context and the preferences instance,
        // but all helpers share the companion state.
        fun newInstance(): AnalyticsHelper =
            AnalyticsHelper(ApplicationContextHelper.context, PreferencesHelper.getInstance())
    }
}
