/*
 * Callbacks an empty-cart row uses to report emptiness and shopping taps.
 */
package co.belvirex.app.cart.utils.viewHolders

interface EmptyCartViewHolderListener {
    val onEmptyList: (isEmpty: Boolean) -> Unit
    val onGoShoppingButton: () -> Unit
}
