/*
 * Default source that is always enabled and tags by the collection title itself.
 */
package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.app.models.filter.FilterQuery

object ShopifyFilterDataSource : BaseShopifyFilterDataSource() {

    override val isEnabled: Boolean
        get() = true

    override fun buildTitleTag(filterQuery: FilterQuery.Collection): String {
        // For example, a title "Shorts" gives "tag:Shorts".
        return "tag:${filterQuery.collection.title}"
    }
}
