/*
 * Runs the collection query for collection 4001 through ShopifyHelper.performQuery and checks the
 * title and product order that the server returns. The node is cast to Storefront.Collection,
 * which throws if the id resolves to another type. The limit of 10 is above the five listed
 * products, so none are cut off.
 */
package co.belvirex.app.cart

import co.belvirex.app.utils.dataSources.shopify.collections.CollectionQueries
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionQueriesTest : StorefrontTestSupport() {

    @Test
    fun collectionQueryReturnsTheCollectionsProductsFromTheCatalog() = runBlocking {
        val query = CollectionQueries.queryForCollectionWithProducts(RawIdHelper.toCollectionId("4001"), 10)

        val collection = ShopifyHelper.performQuery(query).node as Storefront.Collection

        assertEquals("New Arrivals", collection.title)
        // catalog.json lists new-arrivals as products 7011, 7001, 7002, 7004, 7008
        assertEquals(
            listOf("Coffee Beans", "Classic Tee", "Linen Shirt", "Slim Denim Jeans", "Wool Beanie"),
            collection.products.edges.map { it.node.title }
        )
    }
}
