/*
 * Enabled only for the configured store named below, and maps collection titles to tag values
 * through a fixed lookup table.
 */
package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.constants.StoresConstants

object ChubbiesShopifyFilterDataSource : BaseShopifyFilterDataSource() {

    override val isEnabled: Boolean
        get() = BelvirexConfiguration.app?.shopifyStore == "chubbies"

    override fun buildTitleTag(filterQuery: FilterQuery.Collection): String? {
        // A title missing from the table gives null.
        return StoresConstants.ChubbiesConstants.tags[filterQuery.collection.title]?.let { "tag:$it" }
    }

}
