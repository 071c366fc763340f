/*
 * Rejects a shipping country when the cart holds a product tagged for US-only shipping and the
 * country is anything other than US; otherwise the address passes.
 */
package co.belvirex.app.utils.dataSources.store

import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface

class UberChicDataSource(
    private val cartRepository: CartRepositoryInterface = CartRepository,
    belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) : StoreDataSource(belvirexConfiguration) {

    override fun customValidation(countryCode: String): ShippingFieldValidation {
        // Reads the live cart snapshot, and a null value means no products are checked, so the
        // result is Valid.
        cartRepository.productsLiveData.value?.forEach { cartProduct ->
            cartProduct.product.tags.forEach { tag ->
                if (tag == "Ship Area_USA POLISH" && countryCode != "US") {
                    // Returns on the first matching tag, so later products are not examined.
                    return ShippingFieldValidation.Invalid.ProductDoesNotShipToCountry(R.string.address_error_restricted_shipping_country)
                }
            }
        }

        return ShippingFieldValidation.Valid
    }

}
