/*
 * Cart row kinds whose ordinals ProductsAdapter uses as view-type integers.
 */
package co.belvirex.app.cart.utils.adapters

enum class CartAdapterEnum {
    PRODUCT, PROTECTION, EMPTY, ROUTE_PROTECTION_ITEM
}
