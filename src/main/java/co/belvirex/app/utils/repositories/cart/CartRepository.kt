/*
 * Keeps the shopping cart as one shared list of CartItem objects, saves it to preferences and
 * publishes the list, the total unit count and the subtotal through LiveData. Most changes end in
 * an assignment to products, whose setter drops threshold gifts the subtotal no longer reaches,
 * saves the cart and posts the new values. Cart-changing methods pass their new list to
 * syncCartAndNotifyPromoEngine. When cart sync is enabled, that method launches
 * syncCartAndNotifyPromoEngineAction; otherwise setCartAndNotifyPromoEngine assigns the list
 * directly or hands it to PromoEngineSyncProvider in a cancellable coroutine. Many steps change
 * counts and variant prices in place on the shared CartItem objects before the list is reassigned.
 * initCart restores saved items and records the device id that syncCart reads.
 */
package co.belvirex.app.utils.repositories.cart

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.R
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.LineItem
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.cartSync.CartSyncDataSource
import co.belvirex.app.utils.dataSources.cartSync.CartSyncDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.cart.CartDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.cart.ShopifyCartDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.extensions.shopify.getCurrency
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.Logger
import co.belvirex.utilities.helpers.suspendingSafeLet

import com.shopify.buy3.Storefront

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Held as a single object, so every caller shares the same cart list, counters, checkout subtotal
 * and pending promo-engine job.
 */
object CartRepository : CartRepositoryInterface {

    override val cartDataSource: CartDataSourceInterface = ShopifyCartDataSource

    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository

    /**
     * Built on first read by setDataSource. While cart sync is disabled, that returns null, so
     * every read tries again; clearCartSyncDataSource forces a rebuild on the next read.
     */
    private var cartSyncDataSource: CartSyncDataSourceInterface? = null
        get() {
            if (field == null) {
                field = setDataSource()
            }
            return field
        }

    /**
     * The last coroutine launched by setCartAndNotifyPromoEngine; a newer call cancels it while it
     * is still active.
     */
    private var job : Job? = null

    /** Subtotal reported by the checkout; when null the products' own subtotal is used instead. */
    private var checkoutSubtotal : BigDecimal? = null

    override val productsLiveData: MutableLiveData<List<CartItem>> = MutableLiveData()

    override val itemsCountLiveData: MutableLiveData<Int> = MutableLiveData()

    override val subtotalLiveData: MutableLiveData<BigDecimal> = MutableLiveData()

    /**
     * Every assignment runs three steps in order: gifts are filtered, the filtered list is saved
     * and used to recompute itemsCount and subtotal, and the list is then posted.
     */
    override var products: List<CartItem> = emptyList()
        set(value) {
            field = filterGiftThreshold(value)
            updateCart(field)
            // The list is posted reversed, so the newest line, which is appended last, comes
            // first. postValue lets this run on background coroutines; several posts made before
            // the main thread runs deliver only the last one.
            productsLiveData.postValue(field.reversed())
        }

    /**
     * False whenever Shopify subscriptions are unsupported; otherwise true if any line has
     * isSubscription exactly true, so a null flag counts as no.
     */
    override val hasShopifySubscriptionProducts: Boolean
        get() = if (SubscriptionProductsRepository.supportsShopifySubscriptions) products.any { it.isSubscription == true } else false

    /**
     * Written only by initCart; a null argument there keeps the previous id.
     */
    private var cartDeviceId: String? = null
    /**
     * Both this setter and the subtotal setter post to LiveData on every write, even when the
     * value is unchanged.
     */
    override var itemsCount = 0
        set(value) {
            field = value
            itemsCountLiveData.postValue(field)
        }

    override var subtotal: BigDecimal = BigDecimal.ZERO
        set(value) {
            field = value
            subtotalLiveData.postValue(field)
        }

    fun setCartAndNotifyPromoEngine(
        newCartItems: List<CartItem>,
        coroutineExceptionHandler: CoroutineExceptionHandler? = null,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // An empty cart, or a disabled promo engine, assigns products directly, unless a checkout
        // exists: then the assignment is left to PromoEngineSyncProvider, which also sends the new
        // lines to the checkout, so products stays unchanged until that coroutine finishes.
        if (newCartItems.isNotEmpty() && PromoEngineRepository.isEnabled() || CheckoutRepository.checkout != null) {
            // At most one promo-engine update stays in flight: an active earlier one is cancelled
            // before the new one is launched.
            if (job?.isActive == true) {
                job?.cancel()
            }
            // Without a caller-supplied handler, failures inside the coroutine are only logged
            // under this object's TAG.
            job = CoroutineScope(coroutineDispatcher + (coroutineExceptionHandler ?: CoroutineExceptionHandler { _, throwable ->
                with(Logger) { logError(this@CartRepository.TAG, throwable.message, throwable) }
            })).launch {
                PromoEngineSyncProvider.setCartAndNotifyPromoEngineAction(
                    newCartItems = newCartItems
                )
            }
        } else {
            products = newCartItems
        }
    }

    /**
     * Reads the currency from the first line only, so mixed currencies are not detected here;
     * cartCurrencyDoesNotMatch checks every line.
     */
    override fun currency(): String? {
        val firstVariant = products.firstOrNull()?.variant
        return getCurrency(firstVariant)
    }

    /**
     * A subtotal set from the checkout wins. Otherwise only non-gift lines are summed, so free
     * gifts never raise this subtotal.
     */
    override fun getDiscountSubtotal(): BigDecimal {
        return checkoutSubtotal ?: sumProductsSubtotal(products)
    }

    override fun setDiscountSubtotal(discountSubtotal: BigDecimal?) {
        applyCheckoutSubtotal(subtotal = discountSubtotal)
    }

    /**
     * A new checkout subtotal can change which threshold gifts qualify, so the cart is refiltered
     * at once; a null argument falls back to the cart's own subtotal.
     */
    private fun applyCheckoutSubtotal(subtotal: BigDecimal?) {
        checkoutSubtotal = subtotal
        val filteredProducts = filterGiftThreshold(products)
        // Filtering only removes lines, so an unequal list means a gift was dropped. Reassigning
        // only then avoids re-saving and re-posting an unchanged cart.
        if (products != filteredProducts) {
            products = filteredProducts
        }
    }

    override suspend fun initCart(deviceId: String?) {
        // Reading the property runs its lazy getter first, so this branch only matters when sync
        // is disabled and setDataSource returns null again.
        if (cartSyncDataSource == null) {
            cartSyncDataSource = setDataSource()
        }

        deviceId?.let { cartDeviceId = it }

        // Retrieve all of the saved cart items with their info encoded as a DTO.
        // In order to turn those saved DTO data into proper `cartItems` we need the rest of information (title, image, etc.)
        // about those products, so we will need to query Shopify first for that information.
        // If the product or variant can't be found anymore, the cart item is not retrieved from storage.
        val persistableCartItems = PreferencesHelper.getInstance().cartItems
        // Nothing saved means the in-memory cart is emptied too, including any checkout subtotal,
        // and no products are fetched.
        if (persistableCartItems.isNullOrEmpty()) {
            clear()
            return
        }

        try {
            // All saved product ids are fetched in one request; products and variants are then
            // matched by comparing ids as strings with the saved fields.
            val products = ShopifyProductsDataSource.findProductsById(productsIds = persistableCartItems.map { it.productId })
            val cartItems = mutableListOf<CartItem>()
            persistableCartItems.forEach { persistableCartItem ->
                val product = products.find { it.id.toString() == persistableCartItem.productId }
                val variant = product?.getVariantsObjects()?.find { it.id.toString() == persistableCartItem.variantId }
                safeLet(product, variant, persistableCartItem.cartItemFor())?.let {
                    cartItems.add(it)
                }
            }

            // Restored items take the promo-engine path rather than a direct assignment, so an
            // enabled promo engine or an existing checkout receives the restored cart.
            setCartAndNotifyPromoEngine(cartItems)
        } catch (exception: Exception) {
            // Any failure, for example a failed product query, is only logged, and initCart
            // returns normally.
            Logger.logError("RetrieveStoredCart", exception.localizedMessage, exception)
        }
    }

    /**
     * Line items are sent only on sign-in, and null is sent otherwise. A missing session token or
     * profile id becomes an empty string.
     */
    override suspend fun syncCart(signIn: Boolean, cartItems: List<CartItem>, block: () -> Unit) {
        val result = suspendingSafeLet(cartDeviceId, UserRepository.getUser()) { deviceId, user ->

            cartDataSource.syncCart(
                sessionId = user.sessionToken ?: "",
                lineItems = if (signIn) cartItems else null,
                userId = user.alohaProfileId ?: "",
                deviceId = deviceId
            )
        }

        // block is the caller's fallback and runs only when no sync result came back; a non-null
        // result is not used here.
        if (result == null) {
            block()
        }
    }

    override suspend fun addProduct(product: CartItem, analyticsParams: CartAnalyticsParams?) {
        addProducts(products = listOf(product), analyticsParams = analyticsParams)
    }

    /**
     * Merges duplicate inputs, checks the line limit, raises existing lines in place, logs
     * analytics, then sends the cart with new lines appended at the end.
     */
    override suspend fun addProducts(products: List<CartItem>, analyticsParams: CartAnalyticsParams?) {
        if (products.isEmpty()) {
            return
        }
        val uniqueProducts = mutableListOf<CartItem>()
        // Equal inputs collapse into the first one, whose count grows, so adding X(1) and X(2)
        // gives one X(3). This changes the caller's first object.
        for (product in products) {
            uniqueProducts.firstOrNull { it == product }?.run {
                count += product.count
            } ?: uniqueProducts.add(product)
        }
        val updatedItems = uniqueProducts.filter { this.products.contains(it) }
        val newItems = uniqueProducts.filter { !this.products.contains(it) }
        // Only new lines count against the 250-line limit. With 249 lines, adding two new ones
        // gives 251 and throws before any cart line changes; raising existing counts never throws.
        if (this.products.size + newItems.size > 250) {
            throw UserException(resourceRepository.getString(R.string.cart_error_max_line_items_reached, 250))
        }

        // Existing lines gain the added count on the cart's own object. products is not reassigned
        // here, so the new counts are saved only once the list sent to
        // syncCartAndNotifyPromoEngine is assigned.
        for (item in updatedItems) {
            val foundItem = this.products.firstOrNull { it == item }
            foundItem?.run {
                count += item.count
                AnalyticsHelper
                    .newInstance()
                    .logIncreasedCartItemQuantity(product, variant, analyticsParams, this@CartRepository)
            }
        }

        newItems.forEach {
            AnalyticsHelper
                .newInstance()
                .logAddedToCart(it.product, it.variant, analyticsParams, this@CartRepository)
        }
        // plus returns a new list whose unchanged lines are the same objects as before.
        val newCartItems = this.products.plus(newItems)
        syncCartAndNotifyPromoEngine(newCartItems)
    }

    /**
     * The count is raised on the shared object, then the same list is resubmitted so filtering,
     * saving and the promo engine see it. Analytics is logged after the sync has only been
     * started.
     */
    override suspend fun addItemCount(product: CartItem, analyticsParams: CartAnalyticsParams?, coroutineExceptionHandler: CoroutineExceptionHandler?) {
        product.count++
        syncCartAndNotifyPromoEngine(
            newCartItems = products,
            coroutineExceptionHandler = coroutineExceptionHandler
        )
        AnalyticsHelper
            .newInstance()
            .logIncreasedCartItemQuantity(product.product, product.variant, analyticsParams, this@CartRepository)
    }

    override suspend fun decreaseItemCount(product: CartItem, coroutineExceptionHandler: CoroutineExceptionHandler?) {
        product.count--
        val newProducts = products.filter { it.count >= 1 }
        syncCartAndNotifyPromoEngine(newCartItems = newProducts, coroutineExceptionHandler = coroutineExceptionHandler)
        AnalyticsHelper
            .newInstance()
            .logProductRemoved(product.product, product.variant, this@CartRepository, 1)
    }

    override suspend fun removeItem(cartItem: CartItem?, coroutineExceptionHandler: CoroutineExceptionHandler?) {
        cartItem?.let {
            val newCartItems = removeCartItem(cartItem = cartItem)
            // removeCartItem returns null when the item is not in the cart. Then nothing is
            // synced, but the removal is still logged with the item's full count.
            newCartItems?.let {
                syncCartAndNotifyPromoEngine(newCartItems = it, coroutineExceptionHandler = coroutineExceptionHandler)
            }
            AnalyticsHelper
                .newInstance()
                .logProductRemoved(
                    product = cartItem.product,
                    variant = cartItem.variant,
                    cartRepository = this@CartRepository,
                    quantity = cartItem.count)
        }
    }

    override suspend fun createShopifyCart(cartItems: List<CartItem>): String {
        return cartDataSource.createCart(cartItems)
    }

    override fun updateOutOfStockQuantities(products: List<CartItem>) {
        // toList() gives a new list holding the same item objects, so counts are overwritten in
        // place and the synced order is kept.
        val newCartItems = this.products
            .toList()
            .also { appliedItems ->
            products.forEach { unavailableItem ->
                appliedItems.firstOrNull { it == unavailableItem }?.run {
                    count = unavailableItem.count
                }
            }
        }

        syncCartAndNotifyPromoEngine(newCartItems)
    }

    /**
     * Swaps one line for another in the same position, or folds the new line into an existing
     * equal line.
     */
    override fun replaceCartItem(cartItem: CartItem, newCartItem: CartItem) {
        if (cartItem == newCartItem) return
        // When newCartItem is not already a line, it takes cartItem's index; if cartItem is
        // missing too, nothing changes.
        if (products.contains(newCartItem).not()) {
            val newCartItems = products.toMutableList()
            val index = newCartItems.indexOfFirst { it == cartItem }
            if (index != -1) {
                newCartItems[index] = newCartItem
                syncCartAndNotifyPromoEngine(newCartItems = newCartItems)
            }
            return
        }
        // newCartItem equals an existing line, so cartItem is removed and the new count is added
        // to that line: replacing A(2) in [A(2), B(1)] with B(3) gives [B(4)]. If cartItem is
        // absent, the count is still merged into the current list.
        val newCartItems = removeCartItem(cartItem) ?: products
        val finalList = mergeWithExistingDuplicatedItem(newCartItems = newCartItems, duplicatedCartItem = newCartItem)
        syncCartAndNotifyPromoEngine(newCartItems = finalList)
    }

    /**
     * products is emptied before checkoutSubtotal is reset; an empty list needs no gift filtering,
     * so this order does not change the result.
     */
    override fun clear() {
        products = emptyList()
        checkoutSubtotal = null
    }

    /**
     * Attributes are written into each line's map in place. updateCart then saves them and
     * recomputes the totals without the products setter, so no list is posted and no gift
     * filtering runs, before the checkout lines are updated. Any failure is logged and swallowed.
     */
    override suspend fun addCustomAttributeToAllProducts(key: String, value: String) {
        try {
            products.forEach { it.customAttributes[key] = value }
            updateCart(products)
            CheckoutRepository.updateCheckoutItemsIfNeeded(products)
        } catch (e: Exception) {
            with(Logger) { logError(this@CartRepository.TAG, e.message, e) }
        }
    }

    /**
     * A null code never counts as a mismatch, and neither does an empty cart, since there are no
     * lines to check.
     */
    fun cartCurrencyDoesNotMatch(currencyCode: String?): Boolean {
        if (currencyCode == null) return false
        // Enum valueOf throws IllegalArgumentException for a code that the Storefront enum lacks.
        return variantsWithIncorrectCurrency(Storefront.CurrencyCode.valueOf(currencyCode)).isNotEmpty()
    }

    private fun variantsWithIncorrectCurrency(currencyCode: Storefront.CurrencyCode): List<CartItem> =
        products.filter { it.variant.priceV2.currencyCode != currencyCode }

    /**
     * Rewrites cart prices and currency from the checkout's lines and assigns the result, so the
     * cart is refiltered, saved and posted.
     */
    fun recreateCart(
        currencyCode: String?,
        checkoutLineItems: List<LineItem>,
    ) {
        if (currencyCode == null) return

        // associateBy keeps the last line for a repeated variant id.
        val checkoutLineItemsMapByVariant = checkoutLineItems.associateBy { it.variantId }
        val newCurrency = Storefront.CurrencyCode.valueOf(currencyCode)

        this.products = products.map { cartItem ->
            cartItem.variant.apply {
                // Lines are matched through the variant's raw id. Cart items with no matching
                // checkout line keep their old price and currency.
                val checkoutLineItem = checkoutLineItemsMapByVariant[RawIdHelper.rawId(cartItem.variant)]

                checkoutLineItem?.let { line ->
                    priceV2.apply {
                        amount = line.price.toString()
                        this.currencyCode = newCurrency
                    }

                    // Compare-at prices change only when the line has one and the variant already
                    // holds a compareAtPriceV2 object.
                    line.compareAtPrice?.let {
                        compareAtPriceV2?.amount = line.compareAtPrice.toString()
                        compareAtPriceV2?.currencyCode = newCurrency
                    }
                }
            }

            // The variant was changed in place, so each copy shares that same variant object while
            // giving products a new CartItem for each line.
            cartItem.copy(variant = cartItem.variant)
        }
    }

    /**
     * The next read of cartSyncDataSource rebuilds it from the current enabled state.
     */
    fun clearCartSyncDataSource() {
        cartSyncDataSource = null
    }

    private fun setDataSource(): CartSyncDataSourceInterface? {
        return if (CartSyncDataSource.isEnabled()) CartSyncDataSource() else null
    }

    /**
     * Lines with a DISCOUNT_CODE free gift are not saved, so initCart never restores them.
     * itemsCount sums unit counts, so lines of 2 and 3 give 5. subtotal sums every line, free
     * gifts included, unlike sumProductsSubtotal.
     */
    private fun updateCart(products: List<CartItem>) {
        PreferencesHelper
            .getInstance()
            .setCartItems(
                items = getPersistableCartItems(products).map { it.asPersistableCartItem() }
            )
        itemsCount = products.sumOf { it.count }
        subtotal = products.map { it.subtotal }.sumOf { it }
    }

    private fun removeCartItem(cartItem: CartItem): List<CartItem>? {
        val newList = products.toMutableList()
        // remove drops only the first equal line; null tells callers that the item was not in the
        // cart.
        return if (newList.remove(cartItem)) newList.toList() else null
    }

    /**
     * Changes the matching line's count in place and returns the same list. If no line matches,
     * the list comes back unchanged and duplicatedCartItem is not added.
     */
    private fun mergeWithExistingDuplicatedItem(newCartItems: List<CartItem>, duplicatedCartItem: CartItem): List<CartItem> {
        newCartItems.firstOrNull { it == duplicatedCartItem }?.run {
            count += duplicatedCartItem.count
        }

        return newCartItems
    }

    private fun getPersistableCartItems(products: List<CartItem>): List<CartItem> {
        return products.filter { it.freeGiftType != FreeGiftType.DISCOUNT_CODE }
    }

    /**
     * With no checkout subtotal, non-gift lines of 30 and 15 give 45. A THRESHOLD_AMOUNT gift
     * needing 50 is dropped, while one needing 45 stays, because the test is strictly less than.
     */
    private fun filterGiftThreshold(products: List<CartItem>): List<CartItem> {
        val subtotal = checkoutSubtotal ?: sumProductsSubtotal(products)
        return products.filter { !(it.freeGiftType == FreeGiftType.THRESHOLD_AMOUNT && subtotal < it.giftThreshold) }
    }

    /**
     * Only lines whose isFreeGift is exactly false are summed, and an empty list sums to zero.
     */
    private fun sumProductsSubtotal(products: List<CartItem>): BigDecimal =
        products
            .filter { it.isFreeGift == false }
            .map { it.subtotal }
            .sumOf { it } ?: BigDecimal.ZERO

    fun syncCartAndNotifyPromoEngine(
        newCartItems: List<CartItem>,
        coroutineExceptionHandler: CoroutineExceptionHandler? = null,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // Without cart sync, the list goes straight to setCartAndNotifyPromoEngine on its default
        // IO dispatcher; coroutineDispatcher is used only by the sync branch.
        if (CartSyncDataSource.isEnabled().not()) {
            setCartAndNotifyPromoEngine(newCartItems, coroutineExceptionHandler)
        } else {
            // The sync runs in a fresh scope with no handler of its own; coroutineExceptionHandler
            // is only passed on to syncCartAndNotifyPromoEngineAction.
            CoroutineScope(coroutineDispatcher).launch {
                syncCartAndNotifyPromoEngineAction(
                    newCartItems = newCartItems,
                    coroutineExceptionHandler = coroutineExceptionHandler
                )
            }
        }
    }
}
