/*
 * Turns the checkout repository's challenge url stream into a finish signal. Unit is posted
 * whenever that url becomes null or empty, and non-empty urls emit nothing.
 */
package co.belvirex.app.webview.checkoutchallenge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface

import kotlin.Unit

class SecurePaymentChallengeViewModel(
    checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository
) : ViewModel() {

    // region Properties
    private val challengeFinishedMediatorLiveData = MediatorLiveData<Unit>()
    /**
     * The mediator relays source changes only while this LiveData has an active observer.
     */
    val challengeFinishedLiveData: LiveData<Unit> = challengeFinishedMediatorLiveData
    // endregion

    // region Init
    init {
        challengeFinishedMediatorLiveData.addSource(checkoutRepository.showSecurePaymentChallengeLiveData) { url ->
            if (url.isNullOrEmpty()) {
                // postValue delivers the signal on the main thread asynchronously.
                challengeFinishedMediatorLiveData.postValue(Unit)
            }
        }
    }
    // endregion

}
