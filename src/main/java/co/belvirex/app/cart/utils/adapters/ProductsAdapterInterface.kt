/*
 * Lets owners of the list replace cart rows and report single-row changes without calling
 * RecyclerView directly.
 */
package co.belvirex.app.cart.utils.adapters

interface ProductsAdapterInterface {

    var products: List<CartViewItem>

    fun notifyItemRemovedInAdapter(position: Int)

    fun notifyItemInsertedInAdapter(position: Int)

    fun notifyItemChangedInAdapter(position: Int)
    fun isRouteProtectionEnabled(enabled: Boolean)
}
