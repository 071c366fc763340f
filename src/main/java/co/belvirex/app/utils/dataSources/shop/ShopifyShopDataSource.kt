package co.belvirex.app.utils.dataSources.shop

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.toBelvirexShop
import co.belvirex.datamodel.models.commerce.BelvirexShop

class ShopifyShopDataSource {

    /**
     * Sends the query through ShopifyHelper, unlike BelvirexShopDataSource, which posts the same
     * query to a CDN URL.
     */
    suspend fun fetchShop(): BelvirexShop {
        return ShopifyHelper.performQuery(ShopQueries.fetchShopQuery()).toBelvirexShop()
    }

}
