/*
 * Fetches notifications from the repository in viewModelScope and publishes the list, a loading
 * flag and a one-shot error signal for the screen to observe.
 */
package co.belvirex.app.notifications.modules

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.notifications.models.AppNotification
import co.belvirex.app.notifications.repositories.NotificationsRepository
import co.belvirex.app.notifications.repositories.NotificationsRepositoryInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Every parameter has a default, so a no-argument constructor exists for the default
 * ViewModelProvider factory, and another repository can still be passed in.
 */
class NotificationsViewModel(
    private val notificationsRepository: NotificationsRepositoryInterface = NotificationsRepository
) : ViewModel() {

    val notificationsLiveData = MutableLiveData<List<AppNotification>>()
    val progressLiveData = MutableLiveData<Boolean>()
    val errorLiveEvent = SingleLiveEvent<Unit>()

    fun fetchNotifications() {
        progressLiveData.value = true
        viewModelScope.launch {
            try {
                notificationsLiveData.value = notificationsRepository.fetchNotifications()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                errorLiveEvent.call()
            } finally {
                // Runs after success, failure and cancellation alike, so the loading flag always
                // ends false.
                progressLiveData.value = false
            }
        }
    }
}
