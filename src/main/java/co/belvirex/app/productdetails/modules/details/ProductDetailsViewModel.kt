package co.belvirex.app.productdetails.modules.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.utils.enums.PurchaseType
import com.belvirex.tracker.events.CartAddType
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.helpers.PDPBlocksStateUpdater
import co.belvirex.app.utils.dataSources.reviews.ReviewsDataSource
import co.belvirex.app.utils.dataSources.reviews.ReviewsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.RecommendationsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyRecommendationsDataSource
import co.belvirex.app.utils.dataSources.nosto.NostoDataSource
import co.belvirex.app.utils.dataSources.nosto.NostoDataSourceInterface
import co.belvirex.app.utils.dataSources.ugc.UGCDataSource
import co.belvirex.app.utils.dataSources.ugc.UGCDataSourceInterface
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.productdetails.utils.helpers.PDPBlocksViewMapper
import co.belvirex.app.productdetails.utils.helpers.PDPVariantSelector
import co.belvirex.app.productdetails.utils.pokos.PDPBlockState
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.productdetailsmodels.models.blocks.RelatedProductsVendor
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.dataSources.klaviyo.BackInStockDataSourceInterface
import co.belvirex.app.utils.dataSources.klaviyo.KlaviyoBackInStockDataSource
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.usecases.cart.AddToCartUseCase
import co.belvirex.commondomain.interfaces.cart.AddToCartUseCaseInterface
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.CartAddSource
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

/**
 * The product page: loads the product (when only its id or handle is known), builds its rows from
 * the product page blocks of the app settings and keeps them in step with the option choice, the
 * favourite and the custom blocks; adds the chosen variant to the cart.
 */
class ProductDetailsViewModel(
    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    private val blocksViewMapper: PDPBlocksViewMapper = PDPBlocksViewMapper(),
    private val blocksStateUpdater: PDPBlocksStateUpdater = PDPBlocksStateUpdater(),
    private val addToCartUseCase: AddToCartUseCaseInterface = AddToCartUseCase(),
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val backInStockDataSource: BackInStockDataSourceInterface = KlaviyoBackInStockDataSource,
    private val logger: LogInterface = Logger,
    private val reviewsDataSource: ReviewsDataSourceInterface = ReviewsDataSource,
    private val recommendationsDataSource: RecommendationsDataSourceInterface = ShopifyRecommendationsDataSource,
    private val nostoDataSource: NostoDataSourceInterface = NostoDataSource,
    private val ugcDataSource: UGCDataSourceInterface = UGCDataSource,
    private val recentlyViewedRepository: RecentlyViewedRepository = RecentlyViewedRepository,
) : BaseViewModel() {

    val blocksStateLiveData = MutableLiveData<PDPBlockState>()
    val productLiveData = MutableLiveData<Storefront.Product>()
    val cartCountLiveData: LiveData<Int> = cartRepository.itemsCountLiveData
    val productAddedToCartLiveEvent = SingleLiveEvent<Unit>()
    val showCartLiveEvent = SingleLiveEvent<Unit>()
    val openWebCheckoutLiveEvent = SingleLiveEvent<String>()
    val showToastLiveEvent = SingleLiveEvent<Pair<String, ToastType>>()
    val productNotFoundLiveEvent = SingleLiveEvent<Unit>()
    val signInNeededLiveEvent = SingleLiveEvent<Unit>()

    private var request: Request? = null
    private var blocks: List<PDPBlock> = emptyList()
    private var selector: PDPVariantSelector? = null
    /** The selling plan chosen in the subscription row; null for a one-time purchase. */
    private var sellingPlan: ShopifySubscriptionProduct.SellingPlan? = null

    private class Request(val product: Storefront.Product?, val productId: String?, val handle: String?, val variantId: String?)

    override fun onCleared() {
        super.onCleared()
        blocksStateUpdater.detach()
    }

    /** Loads the page once; later calls (a new activity instance on rotation) keep it. */
    fun init(product: Storefront.Product?, productId: String?, handle: String?, variantId: String?) {
        // A later call's extras are ignored. A failed load also leaves request set, so init never
        // retries it; only onCountdownTimerFinished loads again.
        if (request != null) return
        request = Request(product, productId, handle, variantId)
        load()
    }

    private fun load() {
        // Before init there is no request, so nothing loads.
        val request = request ?: return
        viewModelScope.launch {
            try {
                showLoading()
                blocks = blocksViewMapper.getBlocks()
                val loaded = loadProduct(request, blocksViewMapper.requiredMetafields(blocks))
                // A sister handle that fails to load is left out instead of failing the page. The
                // rest keep their order.
                val sisters = blocksViewMapper.sisterProductHandles(loaded, blocks).mapNotNull { runCatching { productsDataSource.findProductByHandle(it) }.getOrNull() }
                // Every load, including a reload after a countdown, starts again from the
                // requested variantId, not from the shopper's last choice.
                val selector = PDPVariantSelector(loaded, request.variantId, sisters).also { selector = it }
                // A reload drops the subscription choice along with the rebuilt rows.
                sellingPlan = null
                // Set before the rows and their contents load, because loadReviews reads
                // productLiveData and returns while it is null.
                productLiveData.value = loaded
                AnalyticsHelper.newInstance().logProductViewed(loaded)
                blocksStateUpdater.beginSync(blocksViewMapper.map(blocks, selector), blocksStateLiveData)
                loadBlockContents(loaded)
            } catch (e: Exception) {
                logger.logError(TAG, LOAD_PRODUCT_ERROR, e)
                productNotFoundLiveEvent.call()
            } finally {
                hideLoading()
            }
        }
    }

    /**
     * The product by handle, else by id; a product handed over is fetched again only when the
     * blocks read metafields it was not fetched with.
     */
    private suspend fun loadProduct(request: Request, metafields: List<co.belvirex.app.utils.pokos.Metafield>): Storefront.Product {
        request.handle?.let { return productsDataSource.findProductByHandle(it, metafields) }
        request.productId?.let { return productsDataSource.findProductById(rawIdHelper.toProductId(RawIdHelper.rawId(it)), metafields) }
        val product = request.product ?: throw IllegalArgumentException("No product, product id or handle")
        // A handed-over product is fetched again by its own id only when metafields are needed;
        // otherwise it is used as is.
        return if (metafields.isEmpty()) product else productsDataSource.findProductById(product.id.toString(), metafields)
    }

    /**
     * The rows that show other data: reviews, related products (Nosto's while its integration is on,
     * unless the block asks for the Storefront's), recently viewed (read before this product joins
     * the list), the shoppers' photos of the product and its video.
     */
    private fun loadBlockContents(product: Storefront.Product) {
        val rawId = rawIdHelper.rawId(product)
        loadReviews()
        // One request per relationship, so two blocks sharing a relationship share one load. The
        // payload carries the relationship, not a block.
        blocks.filterIsInstance<PDPBlock.RelatedProducts>().distinctBy { it.relationship }.forEach { block ->
            blocksStateUpdater.addToQueue {
                // A block with a null relationship asks Nosto for RELATED_PRODUCTS. Storefront
                // recommendations ignore the relationship.
                val products = if (block.vendor != RelatedProductsVendor.SHOPIFY && nostoDataSource.isEnabled) {
                    productsInOrder(nostoDataSource.getRelatedProductIds(rawId, block.relationship ?: NostoRelationship.RELATED_PRODUCTS))
                } else recommendationsDataSource.getProductRecommendations(product.id.toString())
                PDPPayload.RelatedProductsLoaded(block.relationship, products)
            }
        }
        // Read before this product is added, and without it, so it never lists itself. The product
        // is recorded even when no recently viewed row is shown.
        val recentlyViewedIds = recentlyViewedRepository.getRecentlyViewedItems().mapNotNull { it.productId }.filter { it != rawId }
        recentlyViewedRepository.addRecentlyViewedItem(rawId)
        if (blocks.any { it is PDPBlock.RecentlyViewed }) blocksStateUpdater.addToQueue {
            PDPPayload.RecentlyViewedLoaded(productsInOrder(recentlyViewedIds).map { ProductWithVariantId(it, null) })
        }
        // Needs both a UGC row and ugcDataSource.isEnabled. The video below needs only its row.
        if (blocks.any { it is PDPBlock.UGC } && ugcDataSource.isEnabled) blocksStateUpdater.addToQueue {
            PDPPayload.UGCLoaded(ugcDataSource.getItems(rawId))
        }
        if (blocks.any { it is PDPBlock.ProductVideo }) blocksStateUpdater.addToQueue {
            PDPPayload.ProductVideoLoaded(blocksViewMapper.productVideo(productsDataSource.getExtendedProduct(product.id.toString())))
        }
    }

    /** The products of those raw ids, in that order (ones not found left out). */
    private suspend fun productsInOrder(rawIds: List<String>): List<Storefront.Product> {
        if (rawIds.isEmpty()) return emptyList()
        // Example: rawIds [c, a, b] with a and c found gives [c, a]. A repeated id appears again
        // each time.
        val products = productsDataSource.findProductsById(rawIds.map { rawIdHelper.toProductId(it) }).associateBy { rawIdHelper.rawId(it) }
        return rawIds.mapNotNull { products[it] }
    }

    /** The product's reviews, for a reviews row (again when the page shows after a review was written). */
    fun loadReviews() {
        // Returns early before the product loads or after a failed load, which onRestart can
        // trigger.
        val product = productLiveData.value ?: return
        if (blocks.none { it is PDPBlock.Reviews } || !reviewsDataSource.isEnabled) return
        blocksStateUpdater.addToQueue {
            val review = reviewsDataSource.getProductReview(product)
            PDPPayload.ReviewsLoaded(true, review.averageRating, review.total, ProductWithReview(product, review))
        }
    }

    fun onStateChanged(action: PDPAction) {
        when (action) {
            // The gallery shows the picture itself; the choice of variant does not follow the picture.
            is PDPAction.GalleryImageChanged -> Unit
            is PDPAction.ProductOptionValueSelected -> {
                val selector = selector ?: return
                // When select returns false, no row update is queued.
                if (selector.select(action.productOptionPosition, action.productOptionItemPosition)) {
                    blocksStateUpdater.addToQueue { blocksViewMapper.selectionChanged(selector, blocks) }
                }
            }
            is PDPAction.SubscriptionOptionSelected ->
                sellingPlan = selector?.let { blocksViewMapper.sellingPlans(it.product).getOrNull(action.optionIndex - 1) }
            is PDPAction.MultiplierChanged ->
                blocksStateUpdater.addToQueue { PDPPayload.MultiplierChanged(action.blockId, action.multiplier) }
        }
    }

    /**
     * Adds the chosen variant, as a subscription to the selling plan chosen if any; with a choice
     * still missing, its dropdown opens instead.
     */
    fun onAddToBagClicked() {
        val product = selector?.product
        val variant = selector?.selectedVariant
        // Unlike Shop Pay, a page with no product loaded also asks for a selection.
        if (product == null || variant == null) {
            blocksStateUpdater.addToQueue { PDPPayload.VariantSelectionNeeded() }
            return
        }
        // One-time purchases go through addToCartUseCase with the raw variant id and quantity 1. A
        // subscription goes to cartRepository as a CartItem instead.
        val plan = sellingPlan ?: return addToCart(listOf(AddToCartItem(rawIdHelper.rawId(variant), 1, emptyList())))
        // The subscription carries the chosen plan's discount and lists only that plan.
        val subscription = ShopifySubscriptionProduct(PurchaseType.SUBSCRIPTION, plan.discountType, plan.discountAmount, product.id.toString(), listOf(plan))
        addToCart {
            cartRepository.addProduct(CartItem(product, variant, 1, subscriptionProduct = subscription), CartAnalyticsParams(CartAddSource.pdp_direct_add, CartAddType.product_add))
        }
    }

    /** Adds the items; then the caller is told, or else the cart opens unless the theme keeps a floating cart. */
    fun addToCart(items: List<AddToCartItem>, openCart: Boolean = !belvirexConfiguration.themeOptions?.floatingCart.orFalse()) =
        addToCart(openCart) { addToCartUseCase(items, CartAddSource.pdp_direct_add) }

    private fun addToCart(openCart: Boolean = !belvirexConfiguration.themeOptions?.floatingCart.orFalse(), add: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                showLoading()
                add()
                // Must come before showCartLiveEvent. An activity with a waiting caller finishes
                // on this event and skips opening the cart.
                productAddedToCartLiveEvent.call()
                if (openCart) showCartLiveEvent.call()
            } catch (e: UserException) {
                showToastLiveEvent.value = e.errorMessage(ResourceRepository) to ToastType.ERROR
            } catch (e: Exception) {
                logger.logError(TAG, ADD_TO_CART_ERROR, e)
                showToastLiveEvent.value = ResourceRepository.getString(R.string.common_error_message_default) to ToastType.ERROR
            } finally {
                hideLoading()
            }
        }
    }

    /** Shop Pay: the web checkout of the chosen variant alone (a Shopify cart of it), the cart untouched. */
    fun onShopPayClicked() {
        val selector = selector ?: return
        // Without a selector, meaning no product has loaded, the tap does nothing. Without a
        // variant, the shopper is asked to choose one.
        val variant = selector.selectedVariant ?: return blocksStateUpdater.addToQueue { PDPPayload.VariantSelectionNeeded() }
        viewModelScope.launch {
            try {
                showLoading()
                openWebCheckoutLiveEvent.value = cartRepository.createShopifyCart(listOf(CartItem(selector.product, variant, 1)))
            } catch (e: Exception) {
                logger.logError(TAG, SHOP_PAY_ERROR, e)
                showToastLiveEvent.value = ResourceRepository.getString(R.string.common_error_message_default) to ToastType.ERROR
            } finally {
                hideLoading()
            }
        }
    }

    /**
     * Asks for an e-mail once the chosen variant is back; the signed-in customer's address is used,
     * so a guest is asked to sign in first.
     */
    fun onNotifyWhenAvailableClicked() {
        // Checked before sign-in, so a guest is first asked to choose a variant.
        val variant = selector?.selectedVariant ?: return blocksStateUpdater.addToQueue { PDPPayload.VariantSelectionNeeded() }
        // An e-mail kept while logged out counts as missing.
        val email = userRepository.getUserEmail()?.takeIf { userRepository.isUserLoggedIn() } ?: return signInNeededLiveEvent.call()
        viewModelScope.launch {
            try {
                showLoading()
                backInStockDataSource.subscribe(email, rawIdHelper.rawId(variant))
                showToastLiveEvent.value = ResourceRepository.getString(R.string.product_details_notify_when_available_subscribed) to ToastType.SUCCESS
            } catch (e: Exception) {
                logger.logError(TAG, NOTIFY_ERROR, e)
                showToastLiveEvent.value = ResourceRepository.getString(R.string.common_error_message_default) to ToastType.ERROR
            } finally {
                hideLoading()
            }
        }
    }

    /** Saves the chosen variant (the first one while none is chosen) in, or takes it out of, the wishlists. */
    fun changeProductFavorite(isFavorite: Boolean) {
        val selector = selector ?: return
        // With no variants at all, nothing changes.
        val variant = selector.selectedVariant ?: selector.product.variants?.edges?.firstOrNull()?.node ?: return
        val variantId = rawIdHelper.rawId(variant)
        viewModelScope.launch {
            try {
                if (isFavorite) {
                    wishlistRepository.addVariantToWishlist(variantId, selector.product)
                } else {
                    // Removed from every wishlist that holds the variant.
                    wishlistRepository.getWishlistsForProduct(variantId).forEach {
                        wishlistRepository.removeVariantFromWishlist(it.listId, variantId, selector.product)
                    }
                }
            } catch (e: Exception) {
                logger.logError(TAG, FAVORITE_ERROR, e)
            }
            // Read again after success or failure, so the button shows the stored state.
            val saved = wishlistRepository.isProductInAnyList(variantId)
            blocksStateUpdater.addToQueue { PDPPayload.FavoriteChanged(saved) }
        }
    }

    /** The sister product at [index] of the sister products row (0 is this product). */
    fun sisterProduct(index: Int): Storefront.Product? = selector?.sisterProducts?.getOrNull(index - 1)

    /** After a sign-in the favourite button takes taps. */
    fun onSignedIn() {
        wishlistRepository.initializeWishlistCache()
        blocksStateUpdater.addToQueue { PDPPayload.FavoritingAllowedChanged(true) }
    }

    /** A countdown ran out while shown: the product is read again (its sale may be over) and the rows rebuilt without it. */
    fun onCountdownTimerFinished() {
        blocksStateUpdater.detach()
        // Reuses the same request, so the same handle, id or handed-over product is read again.
        load()
    }

    private companion object {
        const val LOAD_PRODUCT_ERROR = "failed to load the product"
        const val ADD_TO_CART_ERROR = "failed addToCart"
        const val SHOP_PAY_ERROR = "failed Shop Pay checkout"
        const val FAVORITE_ERROR = "failed to change the favourite"
        const val NOTIFY_ERROR = "failed back-in-stock subscription"
    }
}
