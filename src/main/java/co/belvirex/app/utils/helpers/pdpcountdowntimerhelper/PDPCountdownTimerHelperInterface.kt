package co.belvirex.app.utils.helpers.pdpcountdowntimerhelper

import com.shopify.buy3.Storefront
import java.util.Date

/** The launch countdown of products: a date kept in the metafield the product page's countdown block names. */
interface PDPCountdownTimerHelperInterface {
    /** True when the product page has a countdown block (so products may carry a launch date). */
    fun hasCountdownTimerBlock(): Boolean

    /** True when the product's launch date is still ahead. */
    fun hasValidFutureMetafieldDate(product: Storefront.Product): Boolean

    /** The product's launch date, or null when it has none or it cannot be read. */
    fun getDateFromCountdownTimerMetafield(product: Storefront.Product): Date?
}
