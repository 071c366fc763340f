/*
 * Drives the native checkout. Most actions run as one step that shows progress, calls the
 * repositories and then rebuilds the full list of rows from current state. Checkout data lives in
 * CheckoutRepository; alongside it, this class keeps only the last address error, the fetched
 * rates and delivery estimates, and the billing address. showItems is the only place rows are
 * built, so any new state must be read there to appear on screen.
 */
package co.belvirex.app.checkout.modules.checkout

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.dataSources.shopify.checkout.cardvault.CardDetails
import co.belvirex.app.utils.dataSources.shopify.checkout.cardvault.CardVaultDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.cardvault.CardVaultDataSourceInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import kotlinx.coroutines.launch

/**
 * The native checkout of the cart: the buyer's email, the shipping address (checked by the
 * store's rules) and rate or the pickup store, the card, then the order is placed with the card,
 * or free when nothing is left to pay.
 */
class CheckoutViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
    private val cardVaultDataSource: CardVaultDataSourceInterface = CardVaultDataSource
) : BaseViewModel() {

    /**
     * Posted as a whole list after every step; the activity replaces its adapter contents with it.
     */
    val itemsLiveData = MutableLiveData<List<CheckoutItem>>()
    val errorLiveEvent = SingleLiveEvent<String>()
    /** The thanks message, once the order is placed. */
    val completedLiveEvent = SingleLiveEvent<String>()
    /** A 3-D Secure page the card payment waits on. */
    val securePaymentChallengeLiveData: LiveData<String?> = checkoutRepository.showSecurePaymentChallengeLiveData

    @StringRes
    private var addressError: Int? = null
    /**
     * Held here rather than read from the checkout, and emptied once an order is placed.
     */
    private var shippingRates: List<ShippingRate> = emptyList()
    /**
     * Used twice: to find the estimate to note when a rate is chosen, and as a handle-to-date map
     * in the Shipping row.
     */
    private var deliveryEstimates: List<ShippingMethod> = emptyList()
    /**
     * Kept locally because the rows compare it with the shipping address to decide whether billing
     * matches shipping. It stays null until the buyer enters one.
     */
    private var billingAddress: CheckoutAddress? = null

    /** The signed-in buyer's email goes on the checkout at once. */
    fun setup() = launchStep {
        checkoutRepository.checkout()
        val email = userRepository.getUserEmail()
        // An email already on the checkout wins. A signed-in buyer's account email is written only
        // when the checkout has none, and a guest's checkout is left for the Session row to fill.
        if (userRepository.isUserLoggedIn() && email != null && checkoutRepository.checkout?.email == null) {
            checkoutRepository.updateEmail(email)
        }
        // Rates are fetched here only when an address already exists, as when reopening a checkout
        // that has one; otherwise shippingAddressEntered fetches them.
        if (checkoutRepository.checkout?.shippingAddress != null) loadShippingRates()
    }

    fun emailEntered(email: String) = launchStep { checkoutRepository.updateEmail(email) }

    /**
     * If no email comes back after sign-in, the checkout is left unchanged, though the rows are
     * still rebuilt.
     */
    fun userSignedIn() = launchStep { userRepository.getUserEmail()?.let { checkoutRepository.updateEmail(it) } }

    /** The store's rules see the country first; an address they refuse is not sent. */
    fun shippingAddressEntered(address: CheckoutAddress) {
        // The country is normalised before both the check and the update, so " us " is validated
        // and stored as "US". A null country is checked as an empty string.
        val countryCode = address.country.orEmpty().trim().uppercase()
        val validation = checkoutRepository.validateShippingCountry(countryCode)
        // Any result other than Invalid yields null here, clearing an earlier error.
        addressError = (validation as? ShippingFieldValidation.Invalid)?.messageRes
        // A refused country is neither sent nor given a progress indicator. The rows are rebuilt
        // at once to show addressError, and the method returns.
        if (validation is ShippingFieldValidation.Invalid) {
            showItems()
            return
        }
        launchStep {
            // The copy replaces the typed country with the normalised code. Rates are then fetched
            // for the new address in the same step, so a failure in either shows one error.
            checkoutRepository.updateShippingAddress(address.copy(country = countryCode))
            loadShippingRates()
        }
    }

    fun shippingRateSelected(rate: ShippingRate) = launchStep {
        checkoutRepository.updateShippingRate(rate)
        // Matches on handle, so a rate with no estimate leaves the checkout note unchanged. The
        // note is written after the rate, so a failed rate update writes no note.
        deliveryEstimates.firstOrNull { it.handle == rate.handle }?.let { checkoutRepository.updateCheckoutNoteWithEDD(it) }
    }

    /** The card goes to the card vault; the checkout keeps only the vault's id and its last digits. */
    fun cardEntered(card: CardDetails) = launchStep {
        // If vaulting throws, the checkout's card is not updated and the failure's message is
        // shown.
        checkoutRepository.updateCreditCard(cardVaultDataSource.vault(card))
    }

    /**
     * Runs outside launchStep, so no progress is shown and no error is caught. The repository call
     * is made from a non-suspending function, and the rows are rebuilt right after it.
     */
    fun billingAddressEntered(address: CheckoutAddress) {
        billingAddress = address
        checkoutRepository.updateBillingAddress(address)
        showItems()
    }

    fun completeOrder() = launchStep {
        checkoutRepository.completeNativeCheckout()
        shippingRates = emptyList() // the placed order's; shown again, they would choose a rate on a new, empty checkout
        // Posted after the rates are cleared; the finally block in launchStep then rebuilds the
        // rows once more.
        completedLiveEvent.postValue(checkoutRepository.thanksMessage)
    }

    /**
     * Called inside a step, so any failure except FetchFailedException ends the step with an
     * error. Rates are stored before estimates are requested, so when no estimates can be fetched
     * the rates still show, each without a date.
     */
    private suspend fun loadShippingRates() {
        val current = checkoutRepository.checkout()
        shippingRates = checkoutRepository.checkoutDataSource.fetchShippingRates(current).shippingRates
        deliveryEstimates = try {
            checkoutRepository.getEstimatedDeliveryDates()
        } catch (noEstimates: AsyncException.FetchFailedException) {
            emptyList()
        }
    }

    /** Runs [block] with the progress shown, then shows the rows again; a failure is shown as its message. */
    private fun launchStep(block: suspend () -> Unit) {
        // Shown synchronously before the coroutine starts, so the indicator appears before the
        // first suspension.
        showLoading()
        viewModelScope.launch {
            try {
                block()
            } catch (refused: UserException) {
                errorLiveEvent.postValue(refused.errorMessage(ResourceRepository))
            } catch (failed: Exception) {
                errorLiveEvent.postValue(failed.message ?: failed.javaClass.simpleName)
            } finally {
                // Runs on success and failure alike, so the rows reflect whatever state the step
                // reached before it failed.
                showItems()
                hideLoading()
            }
        }
    }

    /**
     * Row order is fixed: Session, then either SelectedStore or Shipping, then CardPayment, one
     * Payment row per option, and Summary last. With a pickup store chosen and nothing due, the
     * list is Session, SelectedStore, the Payment rows and Summary.
     */
    private fun showItems() {
        val checkout = checkoutRepository.checkout
        val store = storeLocatorRepository.selectedStore
        // The Session row prefers the checkout's email and falls back to the account email when
        // the checkout has none.
        val items = mutableListOf<CheckoutItem>(
            CheckoutItem.Session(checkout?.email ?: userRepository.getUserEmail(), userRepository.isUserLoggedIn())
        )
        if (store != null) {
            items += CheckoutItem.SelectedStore(store)
        } else if (checkout?.requiresShipping != false) {
            // associate keeps the last estimate when a handle repeats.
            items += CheckoutItem.Shipping(
                checkout?.shippingAddress, addressError, shippingRates, checkout?.shippingLine,
                deliveryEstimates.associate { it.handle to it.estimatedDelivery }
            )
        }
        // A null checkout or a null amount counts as non-zero, so the card row shows. Only a zero
        // amount hides it, which is how a free order skips the card.
        if (checkout?.paymentDue?.amount?.signum() != 0) {
            // The last two flags say whether a pickup store is chosen and whether billing matches
            // shipping. Billing matches when no billing address was entered, or when the entered
            // one equals the checkout's shipping address.
            items += CheckoutItem.CardPayment(
                checkoutRepository.creditCard,
                billingAddress?.address,
                store != null,
                billingAddress == null || billingAddress == checkout?.shippingAddress
            )
        }
        // Adds one Payment row per entry in CheckoutRoutingRepository.paymentOptions, in that
        // order, whether or not a card payment is due.
        CheckoutRoutingRepository.paymentOptions.forEach { items += CheckoutItem.Payment(it) }
        items += CheckoutItem.Summary(cartRepository.products, checkout)
        // postValue lets both the main-thread callers and the coroutine steps publish rows; only
        // the latest posted list is sure to reach the observer.
        itemsLiveData.postValue(items)
    }
}
