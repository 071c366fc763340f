/*
 * Models each cart row as a sealed subtype that fixes its own CartAdapterEnum through viewType.
 * The adapter uses that value to pick a holder and then casts back to the matching subtype.
 */
package co.belvirex.app.cart.utils.adapters

import co.belvirex.app.cart.domain.models.RouteProtectionQuote
import co.belvirex.app.models.cart.CartItem

sealed class CartViewItem {
    abstract val viewType: CartAdapterEnum

    data class Product(
        val cartItem: CartItem
    ) : CartViewItem() {
        override val viewType: CartAdapterEnum
            get() = CartAdapterEnum.PRODUCT
    }

    data class RouteItem(
        val item: RouteProtectionQuote
    ) : CartViewItem() {
        override val viewType: CartAdapterEnum
            get() = CartAdapterEnum.ROUTE_PROTECTION_ITEM

    }

    /**
     * isEnabled is a var so ProductsAdapter can flip it in place. Because it is a data class
     * property, flipping it also changes equals and hashCode.
     */
    data class OrderProtectionToggle(
        var isEnabled: Boolean
    ) : CartViewItem() {
        override val viewType: CartAdapterEnum
            get() = CartAdapterEnum.PROTECTION
    }

    object EmptyItem : CartViewItem() {
        override val viewType: CartAdapterEnum
            get() = CartAdapterEnum.EMPTY
    }
}
