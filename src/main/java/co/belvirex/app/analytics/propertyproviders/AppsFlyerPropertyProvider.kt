/*
 * Maps the app's event parameters to AppsFlyer's predefined parameter names through renamed, with
 * one builder per event. Values pass through unchanged rather than as text, and parameters without
 * a mapping are dropped. A builder returns null when none of its keys is present.
 */
package co.belvirex.app.analytics.propertyproviders

import co.belvirex.app.analytics.constants.AnalyticsParameters
import co.belvirex.app.analytics.extensions.renamed
import com.appsflyer.AFInAppEventParameterName

/** AppsFlyer in-app event values from the app's event parameters. */
class AppsFlyerPropertyProvider {

    /**
     * Shared by add-to-cart and remove-from-cart so both report a line the same way; it uses the
     * variant id, not the product id, as the content id.
     */
    private val cartLine = arrayOf(
        AnalyticsParameters.VARIANT_ID to AFInAppEventParameterName.CONTENT_ID,
        AnalyticsParameters.PRODUCT_TITLE to AFInAppEventParameterName.CONTENT,
        AnalyticsParameters.PRICE to AFInAppEventParameterName.PRICE,
        AnalyticsParameters.QUANTITY to AFInAppEventParameterName.QUANTITY,
        AnalyticsParameters.CURRENCY to AFInAppEventParameterName.CURRENCY
    )

    fun buildAccountCreatedParams(parameters: Map<String, Any>): Map<String, Any>? =
        parameters.renamed(AnalyticsParameters.REGISTRATION_METHOD to AFInAppEventParameterName.REGISTRATION_METHOD)

    fun buildProductSearchedParams(parameters: Map<String, Any>): Map<String, Any>? =
        parameters.renamed(AnalyticsParameters.SEARCH_QUERY to AFInAppEventParameterName.SEARCH_STRING)

    /**
     * For example, {productId: "p1", price: 9.5, quantity: 1} gives CONTENT_ID "p1" and PRICE 9.5;
     * quantity is dropped.
     */
    fun buildProductViewedParams(parameters: Map<String, Any>): Map<String, Any>? = parameters.renamed(
        AnalyticsParameters.PRODUCT_ID to AFInAppEventParameterName.CONTENT_ID,
        AnalyticsParameters.PRODUCT_TITLE to AFInAppEventParameterName.CONTENT,
        AnalyticsParameters.PRICE to AFInAppEventParameterName.PRICE,
        AnalyticsParameters.CURRENCY to AFInAppEventParameterName.CURRENCY
    )

    /**
     * A collection reports its id and title under the same content keys that a product uses.
     */
    fun buildCollectionViewedParams(parameters: Map<String, Any>): Map<String, Any>? = parameters.renamed(
        AnalyticsParameters.COLLECTION_ID to AFInAppEventParameterName.CONTENT_ID,
        AnalyticsParameters.COLLECTION_TITLE to AFInAppEventParameterName.CONTENT
    )

    fun buildDiscountAppliedParams(parameters: Map<String, Any>): Map<String, Any>? =
        parameters.renamed(AnalyticsParameters.DISCOUNT_CODE to AFInAppEventParameterName.COUPON_CODE)

    fun buildAddedToCartParams(parameters: Map<String, Any>): Map<String, Any>? = parameters.renamed(*cartLine)

    fun buildRemovedFromCartParams(parameters: Map<String, Any>): Map<String, Any>? = parameters.renamed(*cartLine)

    /**
     * At checkout the order total is sent as PRICE, while a completed purchase sends it as
     * REVENUE.
     */
    fun buildCheckoutCreatedParams(parameters: Map<String, Any>): Map<String, Any>? = parameters.renamed(
        AnalyticsParameters.TOTAL to AFInAppEventParameterName.PRICE,
        AnalyticsParameters.QUANTITY to AFInAppEventParameterName.QUANTITY,
        AnalyticsParameters.CURRENCY to AFInAppEventParameterName.CURRENCY
    )

    /**
     * A missing order id is simply left out; the rest is still sent when total or currency is
     * present.
     */
    fun buildPurchaseCompletedParams(parameters: Map<String, Any>): Map<String, Any>? = parameters.renamed(
        AnalyticsParameters.TOTAL to AFInAppEventParameterName.REVENUE,
        AnalyticsParameters.CURRENCY to AFInAppEventParameterName.CURRENCY,
        AnalyticsParameters.ORDER_ID to AFInAppEventParameterName.ORDER_ID
    )
}
