/*
 * Checks whether a cart can ship to the chosen country. If any cart product is tagged Beauty, in
 * any letter case, shipping is limited to US or CA, and every other cart passes.
 */
package co.belvirex.app.utils.dataSources.store

import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.utilities.extensions.kotlin.generics.equalsToAny

class FashionNovaStoreDataSource(
    private val cartRepository: CartRepositoryInterface = CartRepository,
    belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) : StoreDataSource(belvirexConfiguration) {

    override fun customValidation(countryCode: String): ShippingFieldValidation {
        // The cart is valid when no product carries the tag or when the country matches. For
        // example, a beauty item with "MX" fails, while with "CA" it passes.
        return if (
            !cartRepository.products.any {
                it.product.tags.any { tag ->
                    tag.equals("Beauty", ignoreCase = true)
                }
            } || countryCode.equalsToAny("US", "CA")
        ) {
            ShippingFieldValidation.Valid
        } else {
            ShippingFieldValidation.Invalid.ProductDoesNotShipToCountry(R.string.address_error_beauty_items)
        }
    }

}
