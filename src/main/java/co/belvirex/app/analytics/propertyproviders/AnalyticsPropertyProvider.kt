/*
 * Each builder keeps one app parameter under Airship's property name and drops all the others,
 * returning null when that parameter is absent.
 */
package co.belvirex.app.analytics.propertyproviders

import co.belvirex.app.analytics.constants.AnalyticsParameters
import co.belvirex.app.analytics.extensions.renamed

/** Airship event properties from the app's event parameters. */
class AnalyticsPropertyProvider {

    /**
     * For example, {productTitle: "Mug", price: "9"} gives {Title: "Mug"}; without productTitle
     * the result is null.
     */
    fun buildAddedToCartParams(parameters: Map<String, String>): Map<String, String>? =
        parameters.renamed(AnalyticsParameters.PRODUCT_TITLE to "Title")

    fun buildFavoritedItemParams(parameters: Map<String, String>): Map<String, String>? =
        parameters.renamed(AnalyticsParameters.PRODUCT_TITLE to "Favorite Item Title")

    fun buildPurchaseCompletedParams(parameters: Map<String, String>): Map<String, String>? =
        parameters.renamed(AnalyticsParameters.ORDER_ID to "Transaction ID")

    fun buildProductViewedParams(parameters: Map<String, String>): Map<String, String>? =
        parameters.renamed(AnalyticsParameters.PRODUCT_TITLE to "Product Title")

    fun buildCollectionViewedParams(parameters: Map<String, String>): Map<String, String>? =
        parameters.renamed(AnalyticsParameters.COLLECTION_TITLE to "Collection Title")
}
