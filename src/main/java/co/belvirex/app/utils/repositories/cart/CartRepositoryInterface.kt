/*
 * Declares the cart contract: item count, subtotal and product list offered both as LiveData for
 * observers and as plain current values, plus suspending operations that add, change, remove and
 * sync items through a cart data source. Adding products and creating a Shopify cart declare
 * UserException, which callers must handle.
 */
package co.belvirex.app.utils.repositories.cart

import androidx.lifecycle.LiveData
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.shopify.cart.CartDataSourceInterface
import co.belvirex.app.utils.pokos.UserException
import kotlinx.coroutines.CoroutineExceptionHandler
import java.math.BigDecimal

interface CartRepositoryInterface {
    val itemsCountLiveData: LiveData<Int>
    val itemsCount: Int
    val subtotal: BigDecimal
    val subtotalLiveData: LiveData<BigDecimal>
    fun getDiscountSubtotal(): BigDecimal
    fun setDiscountSubtotal(discountSubtotal: BigDecimal?)
    val hasShopifySubscriptionProducts: Boolean
    val productsLiveData: LiveData<List<CartItem>>
    var products: List<CartItem>
    val cartDataSource: CartDataSourceInterface

    suspend fun initCart(deviceId: String? = null)
    fun clear()
    fun updateOutOfStockQuantities(products: List<CartItem>)
    @Throws(UserException::class)
    suspend fun addProduct(product: CartItem, analyticsParams: CartAnalyticsParams?)
    @Throws(UserException::class)
    suspend fun addProducts(products: List<CartItem>, analyticsParams: CartAnalyticsParams?)
    /**
     * The count and removal calls accept an optional CoroutineExceptionHandler, defaulting to
     * null, for callers that want failures routed to their own handler.
     */
    suspend fun addItemCount(product: CartItem, analyticsParams: CartAnalyticsParams?, coroutineExceptionHandler: CoroutineExceptionHandler? = null)
    suspend fun decreaseItemCount(product: CartItem, coroutineExceptionHandler: CoroutineExceptionHandler? = null)
    suspend fun removeItem(cartItem: CartItem?, coroutineExceptionHandler: CoroutineExceptionHandler? = null)
    fun currency(): String?
    @Throws(UserException::class)
    suspend fun createShopifyCart(cartItems: List<CartItem>): String
    /**
     * cartItems defaults to the current products, read when the call is made, and block defaults
     * to a no-op.
     */
    suspend fun syncCart(signIn: Boolean, cartItems: List<CartItem> = products, block: () -> Unit = {})
    suspend fun addCustomAttributeToAllProducts(key: String, value: String)
    fun replaceCartItem(cartItem: CartItem, newCartItem: CartItem)
}
