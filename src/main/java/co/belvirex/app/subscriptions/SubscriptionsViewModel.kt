/*
 * Loads the subscriptions from its data source into LiveData, with a progress flag and one-time
 * error messages.
 */
package co.belvirex.app.subscriptions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.utils.helpers.SingleLiveEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The signed-in customer's subscriptions from the recharge integration.
 */
class SubscriptionsViewModel(
    private val dataSource: SubscriptionsDataSourceInterface = SubscriptionsDataSource
) : ViewModel() {

    val subscriptionsLiveData = MutableLiveData<List<CustomerSubscription>>()
    val progressLiveData = MutableLiveData<Boolean>()
    val errorLiveEvent = SingleLiveEvent<String?>()

    fun fetchSubscriptions() {
        progressLiveData.value = true
        viewModelScope.launch {
            try {
                subscriptionsLiveData.value = dataSource.fetchSubscriptions()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that clearing the view model does not surface as an
                // error.
                throw e
            } catch (e: Exception) {
                // The exception's message may be null, and the activity then shows its generic
                // error.
                errorLiveEvent.value = e.message
            } finally {
                // Progress is cleared whether the fetch succeeded, failed or was cancelled.
                progressLiveData.value = false
            }
        }
    }
}
