/*
 * Backs the dashboard screen by publishing the configured multi blocks as LiveData and deriving
 * from them whether the tabs scroll and which icons they carry. Creating the model also checks
 * once for an abandoned checkout or cart, and a hit is posted to a one-shot event that the screen
 * shows as a dialog. The click handlers then post the matching navigation event. screenLayout is
 * read only when a map runs, so the view should set it before it observes the tab data.
 */
package co.belvirex.app.main.dashboard

import android.content.res.Configuration
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.main.R
import co.belvirex.app.main.utils.extensions.imageStringToRes
import co.belvirex.app.main.utils.pokos.TabWithIcon
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.app.utils.repositories.abandoned.cart.AbandonedCartRepository
import co.belvirex.app.utils.repositories.abandoned.cart.AbandonedCartRepositoryInterface
import co.belvirex.app.utils.repositories.abandoned.checkout.AbandonedCheckoutRepository
import co.belvirex.app.utils.repositories.abandoned.checkout.AbandonedCheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.datamodel.models.remote.belvirex.MultiBlock
import co.belvirex.utilities.Logger
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val abandonedCheckoutRepository: AbandonedCheckoutRepositoryInterface = AbandonedCheckoutRepository,
    private val abandonedCartRepository: AbandonedCartRepositoryInterface = AbandonedCartRepository,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository
) : ViewModel() {

    /**
     * postValue hands the value to the main thread later, so observers get the blocks after
     * construction and not synchronously.
     */
    val multiBlocksLiveData: MutableLiveData<List<MultiBlock>> by lazy {
        MutableLiveData<List<MultiBlock>>().apply {
            postValue(belvirexConfiguration.getMultiBlocks())
        }
    }

    /**
     * For example, five blocks where one is named "Collections" (eleven characters) on a
     * normal-size phone give true. Four blocks, or names of at most seven characters, give false.
     */
    val isScrollableModeLiveEvent: LiveData<Boolean> = Transformations.map(multiBlocksLiveData) { multiBlocks ->
        val hasLong = multiBlocks.any { it.name.length > 7 }
        // Without a known screen layout the tabs are never scrollable
        val isTablet = screenLayout?.let { isTablet(it) } ?: return@map false

        multiBlocks.size > 4 && hasLong && !isTablet
    }

    /**
     * Other stores get null, so observers must accept a null list.
     */
    val setupTabsWithIconLiveEvent: LiveData<List<TabWithIcon>> = Transformations.map(multiBlocksLiveData) { multiBlocks ->
        // Only this store gets tab icons; a missing icon falls back to a default chosen by the tab name
        when (shopifyStoreRepository.isKirill) {
            true -> multiBlocks.map { TabWithIcon(it.icon?.imageStringToRes()
                ?: if (it.name == "Collections") R.drawable.menu_icon_browse else R.drawable.menu_icon_about, "") }
            else -> null
        }
    }

    val showAbandonedCheckoutLiveEvent: SingleLiveEvent<AbandonedDialogData> = SingleLiveEvent()
    val showAbandonedCartLiveEvent: SingleLiveEvent<AbandonedDialogData> = SingleLiveEvent()
    /**
     * Holds the payment type from the last successful checkout fetch and stays null until one
     * succeeds.
     */
    private var paymentType: PaymentType? = null

    val showCheckoutLiveEvent: SingleLiveEvent<PaymentType> = SingleLiveEvent()
    val showCartLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Raw Configuration.screenLayout bits supplied by the view. Null means the layout is unknown.
     */
    var screenLayout: Int? = null

    init {
        checkAbandonedAlert()
    }

    fun abandonedCheckoutClicked() {
        // If no fetch has stored a type yet, web checkout is used.
        showCheckoutLiveEvent.postValue(paymentType ?: PaymentType.WEB_CHECKOUT)
    }

    fun abandonedCartClicked(){
        showCartLiveEvent.call()
    }

    /**
     * The checkout check takes precedence, and the cart is consulted only when abandoned checkout
     * is disabled.
     */
    private fun checkAbandonedAlert() {
        if (abandonedCheckoutRepository.isEnabled()) {
            viewModelScope.launch {
                val abandonedData = try {
                    abandonedCheckoutRepository.fetchAbandonedCheckout()
                }catch (exception: Exception) {
                    Logger.logError(Logger.getTAG(this@DashboardViewModel), "Error fetching abandoned checkout", exception)
                    // On failure nothing is posted and paymentType stays null.
                    return@launch
                }
                // The pair's first value is the dialog payload and its second is the payment type,
                // kept for the later click.
                val paymentType = abandonedData.second
                this@DashboardViewModel.paymentType = paymentType
                showAbandonedCheckoutLiveEvent.postValue(
                    AbandonedDialogData(
                        co.belvirex.app.R.string.main_abandoned_checkout_title,
                        co.belvirex.app.R.string.main_abandoned_checkout_finish,
                        abandonedData.first
                    )
                )
            }
        } else if (abandonedCartRepository.isEnabled && abandonedCartRepository.shouldShowAbandonedDialog()) {
            abandonedCartRepository.checkAbandonedCart { cartUrls ->
                showAbandonedCartLiveEvent.postValue(
                    AbandonedDialogData(
                        co.belvirex.app.R.string.main_abandoned_cart_title,
                        co.belvirex.app.R.string.common_view_cart,
                        cartUrls
                    )
                )
            }
        }
    }

    // Screen sizes of large and above count as tablets
    private fun isTablet(screenLayout: Int): Boolean {
        // The mask keeps only the size bits, so other flags in the value cannot change the
        // comparison.
        return (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
