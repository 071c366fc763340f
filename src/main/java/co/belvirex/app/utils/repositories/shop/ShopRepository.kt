package co.belvirex.app.utils.repositories.shop

import co.belvirex.app.utils.dataSources.shop.ShopifyShopDataSource
import co.belvirex.app.utils.dataSources.shop.BelvirexShopDataSource
import co.belvirex.datamodel.models.commerce.BelvirexShop
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import kotlinx.coroutines.CancellationException

/**
 * Used to fetch shop details
 */
class ShopRepository(
    private val belvirexShopDataSource: BelvirexShopDataSource = BelvirexShopDataSource(),
    private val shopifyShopDataSource: ShopifyShopDataSource = ShopifyShopDataSource(),
    private val logger: LogInterface = Logger
) {
    /**
     * @param shopName store name in Shopify
     * @param shopifyAccessToken access token for Shopify Storefront SDK
     */
    suspend fun fetchShop(shopName: String?, shopifyAccessToken: String?): BelvirexShop {
        // Any exception but a cancellation from the Belvirex source, including a null shopName or
        // token, falls through to the Storefront SDK, so callers only see a failure when both
        // sources fail.
        return try {
            belvirexShopDataSource.fetchShop(shopName, shopifyAccessToken)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.logError(
                Logger.getTAG(this),
                "Failed to fetch shop query from Belvirex CDN. Trying Storefront SDK.",
                e
            )
            // The fallback takes no shop name or token, and an error thrown here reaches the
            // caller unlogged.
            shopifyShopDataSource.fetchShop()
        }
    }
}
