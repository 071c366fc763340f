package co.belvirex.app.wishlists.wishlistSelector

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

/**
 * Adds a variant to the list the customer picks, or (removing) takes it out of the picked one of
 * the lists that hold it.
 */
class WishlistSelectorViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseWishlistViewModel(resourceRepository) {

    val wishlistsLiveData = MutableLiveData<List<Wishlist>>()
    val doneLiveEvent = SingleLiveEvent<Unit>()

    fun setup(productVariantId: String, remove: Boolean) {
        viewModelScope.launch {
            try {
                val lists = wishlistRepository.getWishlistCache().values
                wishlistsLiveData.value = if (remove) lists.filter { productVariantId in it.items } else lists.toList()
            } catch (e: Exception) {
                sendUpdateWishlistErrorEvent(e)
            }
        }
    }

    fun onWishlistSelected(wishlist: Wishlist, product: Storefront.Product, productVariantId: String, remove: Boolean) {
        viewModelScope.launch {
            try {
                if (remove) {
                    wishlistRepository.removeVariantFromWishlist(wishlist.listId, productVariantId, product)
                } else {
                    wishlistRepository.addVariantToWishlistWithId(wishlist.listId, productVariantId)
                    AnalyticsHelper.newInstance().logFavorited(product)
                }
                doneLiveEvent.call()
            } catch (e: Exception) {
                sendUpdateWishlistErrorEvent(e)
            }
        }
    }
}
