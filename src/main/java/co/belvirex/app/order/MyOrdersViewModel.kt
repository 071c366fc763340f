/*
 * Fetches the signed-in customer's orders through the user repository in viewModelScope. It
 * publishes the list, a loading flag and an error message for the screen.
 */
package co.belvirex.app.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

/**
 * The signed-in customer's orders from the Storefront API.
 */
class MyOrdersViewModel(
    private val userRepository: UserRepositoryInterface = UserRepository
) : ViewModel() {

    val ordersLiveData = MutableLiveData<List<Storefront.Order>>()
    val progressLiveData = MutableLiveData<Boolean>()
    val errorLiveEvent = SingleLiveEvent<String?>()

    fun fetchOrders() {
        progressLiveData.value = true
        viewModelScope.launch {
            try {
                // A null result becomes an empty list, so the screen shows its no-orders state
                // instead of keeping an old list.
                ordersLiveData.value = userRepository.getOrders().orEmpty()
            } catch (e: UserException) {
                // Only UserException becomes an error message. The message may be null, and the
                // screen then shows its default text.
                errorLiveEvent.value = e.message
            } finally {
                // Clears the loading flag whether the fetch returned or threw.
                progressLiveData.value = false
            }
        }
    }
}
