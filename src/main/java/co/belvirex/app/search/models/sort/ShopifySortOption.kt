package co.belvirex.app.search.models.sort

import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

/** A Storefront API collection order: its sort key and direction, shown as [title]. */
class ShopifySortOption(
    val title: String,
    val sortKey: Storefront.ProductCollectionSortKeys,
    val isReverse: Boolean
) : BaseSortOption() {
    /**
     * The shown sort name is always the title.
     */
    override val sortName: String
        get() = title
}
