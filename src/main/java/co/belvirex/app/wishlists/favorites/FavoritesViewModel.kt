/*
 * Loads one wishlist from the repository's cache, resolves its item ids into store product
 * variants, and adds a chosen variant to the cart. setup and onAddToBagClicked each run in
 * viewModelScope, which is cancelled when the view model is cleared. Results reach the screen as
 * LiveData for the wishlist and its variants, and as one-shot events for a successful add and for
 * an add failure. Loading and update-error signals come from BaseWishlistViewModel.
 */
package co.belvirex.app.wishlists.favorites

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

/** The favourites of one wishlist, each with its variant from the store; one goes to the bag on request. */
class FavoritesViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val variantsDataSource: VariantsDataSourceInterface = ShopifyVariantsDataSource,
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseWishlistViewModel(resourceRepository) {

    /**
     * Set only when the list id is found in the cache.
     */
    val wishlistLiveData = MutableLiveData<Wishlist>()
    val favoritesLiveData = MutableLiveData<List<Storefront.ProductVariant>>()
    /**
     * Carries the product title of the variant just added.
     */
    val addedToBagLiveEvent = SingleLiveEvent<String>()
    val addToBagErrorLiveEvent = SingleLiveEvent<String>()

    /**
     * Loading is shown before the coroutine starts and hidden after it on every path: found, not
     * found or failed. An id that is absent from the cache leaves both LiveData untouched and
     * sends no error.
     */
    fun setup(listId: String) {
        showLoading()
        viewModelScope.launch {
            try {
                wishlistRepository.getWishlistCache()[listId]?.let { wishlist ->
                    wishlistLiveData.value = wishlist
                    // The variants are looked up by the wishlist's item ids. viewModelScope runs
                    // on the main thread, which lets both values be assigned directly.
                    favoritesLiveData.value = variantsDataSource.findVariantsById(wishlist.items)
                }
            } catch (e: Exception) {
                sendUpdateWishlistErrorEvent(e)
            }
            hideLoading()
        }
    }

    fun onAddToBagClicked(variant: Storefront.ProductVariant) {
        viewModelScope.launch {
            try {
                // Each add is tagged for analytics as coming from favourites and as a product add.
                cartRepository.addProduct(
                    CartItem(variant.product, variant),
                    CartAnalyticsParams(CartAddSource.favorites_add_to_bag, CartAddType.product_add)
                )
                // Reached only when addProduct returns without throwing.
                addedToBagLiveEvent.value = variant.product.title
            } catch (e: UserException) {
                // A UserException is caught here, and its message is resolved through the resource
                // repository into the text for the error dialog.
                addToBagErrorLiveEvent.value = e.errorMessage(resourceRepository)
            }
        }
    }
}
