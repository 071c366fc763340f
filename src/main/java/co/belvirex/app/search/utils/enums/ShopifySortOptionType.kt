/*
 * Each sort choice pairs a title string resource with a Storefront collection sort key and a
 * reverse flag, the two arguments that set the order of a collection's products query.
 */
package co.belvirex.app.search.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R
import com.shopify.buy3.Storefront

/** The collection orders the Storefront API offers, the collection's own order first. */
enum class ShopifySortOptionType(
    @StringRes val title: Int,
    val sortKey: Storefront.ProductCollectionSortKeys,
    val isReverse: Boolean
) {
    FEATURED(R.string.sort_featured, Storefront.ProductCollectionSortKeys.COLLECTION_DEFAULT, false),
    BEST_SELLING(R.string.sort_best_selling, Storefront.ProductCollectionSortKeys.BEST_SELLING, false),
    /**
     * Sorting by creation date in reverse puts the latest products first.
     */
    NEWEST(R.string.sort_newest, Storefront.ProductCollectionSortKeys.CREATED, true),
    PRICE_LOW_TO_HIGH(R.string.sort_price_low_to_high, Storefront.ProductCollectionSortKeys.PRICE, false),
    /**
     * This uses the same key as the ascending price order; only the reverse flag tells the two
     * apart.
     */
    PRICE_HIGH_TO_LOW(R.string.sort_price_high_to_low, Storefront.ProductCollectionSortKeys.PRICE, true),
    TITLE_A_TO_Z(R.string.sort_title_a_to_z, Storefront.ProductCollectionSortKeys.TITLE, false)
}
