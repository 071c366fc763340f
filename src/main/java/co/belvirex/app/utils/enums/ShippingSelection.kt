package co.belvirex.app.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R

/**
 * How the order reaches the customer.
 */
enum class ShippingSelection(@StringRes val titleRes: Int) {
    /**
     * Each choice carries the string resource of its title in the cart.
     */
    SHIP_TO_ME(R.string.cart_ship_to_me),
    SHIP_TO_STORE(R.string.cart_ship_to_store)
}
