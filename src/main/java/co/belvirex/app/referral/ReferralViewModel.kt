/*
 * Exposes LiveData for the referral screens and runs each request through one load helper. The
 * helper sets loading, launches on viewModelScope, sends failures to errorLiveEvent and clears
 * loading at the end. Results land in referralOfferLiveData, contactsLiveData and
 * offerSharedLiveEvent. Sign-in, error and shared signals use SingleLiveEvent for one-time
 * delivery.
 */
package co.belvirex.app.referral

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.referral.data.ContactsDataSourceInterface
import co.belvirex.app.referral.data.DeviceContactsDataSource
import co.belvirex.app.referral.data.ReferralRepository
import co.belvirex.app.referral.models.ReferralContact
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.referral.ReferralRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.datamodel.models.referral.ReferralOffer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Contact sharing: the signed-in customer's referral offer, the device's contacts, and sending the
 * offer to the chosen ones. Shared by the referral screen's fragments (activity scope).
 */
class ReferralViewModel(
    private val referralRepository: ReferralRepositoryInterface = ReferralRepository,
    private val contactsDataSource: ContactsDataSourceInterface = DeviceContactsDataSource,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : ViewModel() {

    /**
     * True from the moment a load starts until its coroutine ends, whether it succeeded or failed.
     */
    val loadingLiveData = MutableLiveData<Boolean>()
    val referralOfferLiveData = MutableLiveData<ReferralOffer>()
    val contactsLiveData = MutableLiveData<List<ReferralContact>>()
    val signInRequiredLiveEvent = SingleLiveEvent<Unit>()
    val errorLiveEvent = SingleLiveEvent<String>()
    /** The number of friends the offer went to. */
    val offerSharedLiveEvent = SingleLiveEvent<Int>()

    fun fetchReferralOffer() {
        // Without a signed-in customer, no request is made and loading is not toggled; only the
        // sign-in event fires.
        if (!userRepository.isUserLoggedIn()) {
            signInRequiredLiveEvent.call()
            return
        }
        load { referralOfferLiveData.value = referralRepository.fetchReferralOffer() }
    }

    fun loadContacts() {
        // Contacts are read on the IO dispatcher. withContext then returns to the launching
        // context, where the LiveData value is assigned.
        load { contactsLiveData.value = withContext(Dispatchers.IO) { contactsDataSource.fetchEmailContacts() } }
    }

    fun shareOffer(offer: ReferralOffer, contacts: List<ReferralContact>) {
        // An empty selection returns silently: no request, no loading change and no event.
        if (contacts.isEmpty()) return
        // Only the contacts' email addresses are sent. The event's value is the count the
        // repository returns.
        load { offerSharedLiveEvent.value = referralRepository.shareOffer(offer, contacts.map { it.email }) }
    }

    /**
     * loadingLiveData.value is set synchronously before launch, so callers must be on the main
     * thread.
     */
    private fun load(block: suspend () -> Unit) {
        loadingLiveData.value = true
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: UserException) {
                errorLiveEvent.value = e.errorMessage(resourceRepository)
            } catch (e: Exception) {
                errorLiveEvent.value = e.message ?: resourceRepository.getString(co.belvirex.app.R.string.common_error_message_default)
            } finally {
                loadingLiveData.value = false
            }
        }
    }
}
