/*
 * Trims the entered name and asks the repository to create a list, or to rename the one whose id
 * is given. It then signals success through savedLiveEvent, or an error.
 */
package co.belvirex.app.wishlists.wishlistNaming

import androidx.lifecycle.viewModelScope
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import kotlinx.coroutines.launch

/** Names a new wishlist, or renames the one with [listId]. */
class WishlistNamingViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseWishlistViewModel(resourceRepository) {

    val savedLiveEvent = SingleLiveEvent<Unit>()

    fun onSaveClicked(listId: String?, name: String) {
        // For example, "  Gifts " is saved as "Gifts". A name of only spaces becomes empty, and
        // the call returns before loading is shown, so nothing is sent.
        val listName = name.trim()
        if (listName.isEmpty()) return
        showLoading()
        viewModelScope.launch {
            try {
                if (listId == null) wishlistRepository.createWishlist(listName) else wishlistRepository.renameWishlist(listId, listName)
                // Fires only after the repository call returns without throwing. hideLoading runs
                // after both the success and the error path.
                savedLiveEvent.call()
            } catch (e: Exception) {
                sendUpdateWishlistErrorEvent(e)
            }
            hideLoading()
        }
    }
}
