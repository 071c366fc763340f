package co.belvirex.app.utils.dataSources.store

import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface

/**
 * The shipping rules of a store: the shop's ship-to countries for every store, then the store's
 * own rule ([customValidation]), which stores with their own data source override.
 */
open class StoreDataSource(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) {

    /** [countryCode] is an ISO code in upper case. */
    fun validateShippingCountry(countryCode: String): ShippingFieldValidation {
        val shipsTo = belvirexConfiguration.shop?.shipsToCountryIsoCodes
        // Without a ship-to list (null or empty) every country passes this step. The match ignores
        // case.
        if (!shipsTo.isNullOrEmpty() && shipsTo.none { it.equals(countryCode, ignoreCase = true) }) {
            return ShippingFieldValidation.Invalid.ProductDoesNotShipToCountry(R.string.address_error_restricted_shipping_country)
        }
        // The store's own rule runs only after the shop-wide check has passed.
        return customValidation(countryCode)
    }

    /** A store without its own rule ships the whole cart wherever the shop ships. */
    open fun customValidation(countryCode: String): ShippingFieldValidation = ShippingFieldValidation.Valid

    companion object {
        /** The data source of the app's store. */
        fun forCurrentStore(shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository): StoreDataSource =
            when {
                // The first matching store check wins, so the order of these branches matters.
                shopifyStoreRepository.isAnyFashionNova -> FashionNovaStoreDataSource()
                shopifyStoreRepository.isUberChic -> UberChicDataSource()
                else -> StoreDataSource()
            }
    }
}
