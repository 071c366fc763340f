/*
 * Looks up product variants in one Storefront nodes query under the shop's country context. Each
 * variant comes with its product, and both carry the requested metafields. Ids may be raw or
 * global.
 */
package co.belvirex.app.utils.dataSources.shopify.variants

import co.belvirex.app.utils.extensions.fragmentForProduct
import co.belvirex.app.utils.extensions.fragmentForStandardProductVariant
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

interface VariantsDataSourceInterface {
    /** The variants (each with its product) for those ids, in the same order; unknown ids are dropped. */
    suspend fun findVariantsById(variantIds: List<String>, requiredMetafields: List<Metafield>? = null): List<Storefront.ProductVariant>
}

object ShopifyVariantsDataSource : VariantsDataSourceInterface {
    override suspend fun findVariantsById(variantIds: List<String>, requiredMetafields: List<Metafield>?): List<Storefront.ProductVariant> {
        // An empty list returns at once, without a network call.
        if (variantIds.isEmpty()) return emptyList()
        val gids = variantIds.map { if (it.startsWith("gid://")) it else RawIdHelper.toVariantId(it) }
        val query = ShopifyHelper.performQueryWithCountryContext {
            nodes(gids.map { ID(it) }) { node ->
                node.onProductVariant { variant ->
                    variant.fragmentForStandardProductVariant(requiredMetafields)
                    variant.product { it.fragmentForProduct(requiredMetafields) }
                }
            }
        }
        // filterIsInstance drops null and non-variant nodes, so unknown ids vanish and the rest
        // keep the reply's order.
        return ShopifyHelper.performQuery(query).nodes.filterIsInstance<Storefront.ProductVariant>()
    }
}
