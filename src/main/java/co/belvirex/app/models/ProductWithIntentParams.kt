/*
 * Bundles a Storefront product with the view source, optional collection and variant id it was
 * opened with, and derives a search type and collection fields from them.
 */
package co.belvirex.app.models

import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType

/**
 * Wraps a product together with the parameters it was opened with.
 */
data class ProductWithIntentParams (
    val product: Storefront.Product,
    val source: ProductViewSource,
    val collection: BelvirexCollection? = null,
    val variantRawId: String? = null
) {

    /**
     * Only the four sources listed get their own SearchType; every other source, search or not,
     * falls back to text.
     */
    val searchTypeFromProductSource: SearchType
        get() = when (source) {
            ProductViewSource.search_barcode -> SearchType.barcode
            ProductViewSource.search_image_shop_similar -> SearchType.image_shop_similar
            ProductViewSource.search_image_upload -> SearchType.image_upload
            ProductViewSource.search_image_select -> SearchType.image_select
            else -> SearchType.text
        }

    /**
     * Null whenever no collection was passed.
     */
    val collectionRawId = collection?.id
    val collectionTitle = collection?.displayTitle
    val isPlusSize = collection?.isPlusSize.orFalse()
}
