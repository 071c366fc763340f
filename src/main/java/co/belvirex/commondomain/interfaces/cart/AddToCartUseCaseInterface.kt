/*
 * Declares a suspendable, function-style contract for adding several items to the cart, tagged
 * with the source of the add.
 */
package co.belvirex.commondomain.interfaces.cart

import co.belvirex.app.utils.pokos.UserException
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import com.belvirex.tracker.events.CartAddSource

interface AddToCartUseCaseInterface {
    @Throws(UserException::class)
    suspend operator fun invoke(items: List<AddToCartItem>, cartAddSource: CartAddSource)
}
