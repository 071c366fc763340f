package co.belvirex.app.modules.base

import androidx.lifecycle.LiveData
import co.belvirex.app.R
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

/**
 * A view model of a screen that changes wishlists: a failed change is reported once, as a message.
 */
abstract class BaseWishlistViewModel(
    private val resourceRepository: ResourceRepositoryInterface
) : BaseViewModel() {

    private val _updateWishlistErrorLiveEvent = SingleLiveEvent<String>()
    val updateWishlistErrorLiveEvent: LiveData<String> = _updateWishlistErrorLiveEvent

    fun sendUpdateWishlistErrorEvent(exception: Exception) {
        // Falls back to the generic message when the exception's is missing or blank. Posted, so
        // any thread may call it; observers get it once.
        _updateWishlistErrorLiveEvent.postValue(
            exception.message?.takeIf { it.isNotBlank() } ?: resourceRepository.getString(R.string.wishlist_update_error)
        )
    }
}
