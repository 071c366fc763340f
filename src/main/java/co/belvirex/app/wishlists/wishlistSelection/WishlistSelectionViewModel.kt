/*
 * Loads the user's wishlists from the repository when the view model is created and publishes them
 * as a list for the screen, while posting a loading flag around each fetch or delete. Every fetch
 * replaces the cached map keyed by listId. Click handlers look a wishlist up in that map by its
 * listId and emit a one-shot event carrying the cached instance. Deleting calls the repository and
 * then fetches again.
 */
package co.belvirex.app.wishlists.wishlistSelection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import kotlinx.coroutines.launch

class WishlistSelectionViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val logger: LogInterface = Logger
) : ViewModel() {

  // Cached map of wishlists keyed by their listId
  private var wishlistCacheMap = mapOf<String, Wishlist>()

  val userWishlistsLiveData = MutableLiveData<List<Wishlist>>()
  val progressLiveData: MutableLiveData<Boolean> = MutableLiveData()
  val wishlistClickedSingleEvent = SingleLiveEvent<Pair<Wishlist, Boolean>>()
  val createWishlistClickedSingleEvent = SingleLiveEvent<Unit>()
  val editWishlistClickedSingleEvent = SingleLiveEvent<Wishlist>()
  val deleteWishlistClickedSingleEvent = SingleLiveEvent<Wishlist>()

  init {
    fetchWishlists()
  }

  fun onWishlistClicked(wishlist: Wishlist) {
    // Only a listId found in the current cache emits an event; an unknown id does nothing.
    val actualWishlist = wishlistCacheMap[wishlist.listId]
    actualWishlist?.let {
      // The flag is true only when more than one wishlist is cached, e.g. 2 lists give true and 1
      // gives false.
      wishlistClickedSingleEvent.value =
        Pair(first = it, second = wishlistCacheMap.size > 1)
    }
  }

  fun onEditWishlistClicked(wishlist: Wishlist) {
    // An id missing from the cache emits null.
    editWishlistClickedSingleEvent.value = wishlistCacheMap[wishlist.listId]
  }

  fun onDeleteWishlistClicked(wishlist: Wishlist) {
    deleteWishlistClickedSingleEvent.value = wishlistCacheMap[wishlist.listId]
  }

  fun onCreateWishlistClicked() {
    createWishlistClickedSingleEvent.call()
  }

  fun fetchWishlists() {
    // When wishlists are disabled, no loading state is shown and no list is posted.
    if (!wishlistRepository.isWishlistEnabled()) return
    showLoading()
    viewModelScope.launch {
      try {
        // The whole map is replaced; if this call throws, the previous cache stays.
        wishlistCacheMap = wishlistRepository.getWishlistCache()

        if (wishlistCacheMap.values.isEmpty()) {
          // An empty cache still posts an empty list, so observers are told there is nothing to
          // show.
          userWishlistsLiveData.postValue(listOf())
        } else {
          userWishlistsLiveData.postValue(wishlistCacheMap.values.toList())
        }
      } catch (e: Exception) {
        logger.logError(this@WishlistSelectionViewModel.TAG, e.localizedMessage, e)
      }

      // Runs after both success and failure, so the loading flag is cleared either way.
      hideLoading()
    }
  }

  fun onConfirmDeleteListClicked(wishlist: Wishlist) {
    // A wishlist without a listId is ignored and no loading is shown.
    val wishlistId = wishlist.listId ?: return
    viewModelScope.launch {
      showLoading()
      try {
        wishlistRepository.deleteWishlist(wishlistId)

        // Fetch latest wishlists; that fetch clears the loading flag once the list is in
        fetchWishlists()
        // Skips the hideLoading call below, so only a failed delete clears the flag here.
        return@launch
      } catch (e: Exception) {
        logger.logError(this@WishlistSelectionViewModel.TAG, e.localizedMessage, e)
      }

      hideLoading()
    }
  }

  private fun showLoading() {
    // postValue applies the value on the main thread later, so these helpers work from any thread.
    progressLiveData.postValue(true)
  }

  private fun hideLoading() {
    progressLiveData.postValue(false)
  }
}
