package co.belvirex.datamodel.helpers

import com.shopify.buy3.Storefront

/**
 * Converts between Storefront global ids and the raw (numeric) ids the app's settings and other
 * services use.
 */
interface RawIdHelperInterface {
    fun rawId(product: Storefront.Product): String
    fun rawId(variant: Storefront.ProductVariant): String
    fun rawId(collection: Storefront.Collection): String
    fun rawId(customer: Storefront.Customer): String
    fun toProductId(rawId: String): String
    fun toVariantId(rawId: String): String
    fun toCollectionId(rawId: String): String
    /**
     * This overload is for collection ids held as numbers, as in SettingsBlock.collections.
     */
    fun toCollectionId(rawId: Long): String
}
