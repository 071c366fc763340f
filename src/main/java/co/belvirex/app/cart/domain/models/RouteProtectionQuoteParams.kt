package co.belvirex.app.cart.domain.models

/** The cart an order-protection quote is asked for. */
data class RouteProtectionQuoteParams(val params: Params) {
    data class Params(val cartModel: CartModel) {
        /**
         * Money values travel as strings, both the subtotal and each line's price.
         */
        data class CartModel(val currency: String, val subtotal: String, val cartItems: List<CartItem>) {
            data class CartItem(val itemId: String, val price: String, val quantity: Int)
        }
    }
}
