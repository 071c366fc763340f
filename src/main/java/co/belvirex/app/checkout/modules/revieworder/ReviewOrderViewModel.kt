package co.belvirex.app.checkout.modules.revieworder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

import kotlinx.coroutines.launch

/**
 * Defaults point at the shared CheckoutDataSource, Logger and CartRepository objects, so the
 * no-argument constructor works with them while tests can pass other implementations.
 */
class ReviewOrderViewModel(
    private val checkoutDataSource: CheckoutDataSourceInterface = CheckoutDataSource,
    private val logger: LogInterface = Logger,
    cartRepository: CartRepositoryInterface = CartRepository,
) : ViewModel() {

    //region Live Data

    /**
     * The current Checkout.
     */
    var checkout: MutableLiveData<Checkout> = MutableLiveData()

    /**
     * The shipping rates available to choose from.
     */
    var shippingRates: MutableLiveData<List<ShippingRate>> = MutableLiveData()

    /**
     * Progress to know when to show the shipping rates progress.
     */
    var progress: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Why the chosen shipping rate could not be applied.
     */
    var error: MutableLiveData<String> = SingleLiveEvent()

    /**
     * The products in the cart.
     */
    var productsLiveData: LiveData<List<CartItem>> = cartRepository.productsLiveData

    //endregion

    init {
        // postValue rather than setValue, so the first value reaches observers on a later
        // main-thread pass, not during construction.
        checkout.postValue(GooglePayCheckoutRepository.checkout)
    }

    //region Public functions

    /**
     * Add the shipping rates to the live data.
     * @param rates: List of [ShippingRate]. Can be null, in which case nothing is posted.
     */
    fun setupShippingRates(rates: List<ShippingRate>?) {
        rates?.let(shippingRates::postValue)
    }

    /**
     * Updates the checkout to the given shipping rate.
     * @param rate: The rate to update the checkout to.
     */
    fun updateShippingRate(rate: ShippingRate) {
        // With no checkout loaded yet, the call does nothing: progress is not shown and no request
        // is made.
        checkout.value?.let { oldCheckout ->
            progress.postValue(true)

            // The request is tied to viewModelScope, so it is cancelled when the ViewModel is
            // cleared.
            viewModelScope.launch {
                try {
                    val updatedCheckout =
                        checkoutDataSource.updateCheckout(oldCheckout, rate)
                    checkout.postValue(updatedCheckout)
                    // The wallet pays for the checkout with this rate, at its new total.
                    GooglePayCheckoutRepository.checkout = updatedCheckout
                    GooglePayCheckoutRepository.updatePayCartShipping(updatedCheckout)
                } catch (e: Exception) {
                    // checkout keeps its previous value; the error takes the shown rate back to it.
                    logger.logError(
                        "updateShippingRate",
                        e.localizedMessage,
                        e
                    )
                    error.postValue(e.localizedMessage ?: e.javaClass.simpleName)
                } finally {
                    // Runs on success and on failure, so the progress shown above is always turned
                    // off.
                    progress.postValue(false)
                }
            }
        }
    }

    //endregion
}
