package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForProduct
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

interface RecommendationsDataSourceInterface {
    /** The Storefront's recommendations for the product (its global id); none for an unknown product. */
    suspend fun getProductRecommendations(productId: String): List<Storefront.Product>
}

/** Related products from the Storefront API's productRecommendations. */
object ShopifyRecommendationsDataSource : RecommendationsDataSourceInterface {
    /**
     * The explicit type argument selects the generic performQuery. A failed call is therefore
     * retried up to two more times, 1 s apart, and a null list becomes empty.
     */
    override suspend fun getProductRecommendations(productId: String): List<Storefront.Product> =
        ShopifyHelper.performQuery<Storefront.QueryRoot>(
            ShopifyHelper.performQueryWithCountryContext {
                // productId is wrapped as given. A raw numeric id is not converted here.
                productRecommendations(ID(productId)) { it.fragmentForProduct() }
            }
        ).productRecommendations.orEmpty()
}
