/*
 * Backs the my-account screen. getUserInfo publishes the menu and loads the signed-in customer,
 * onResume reloads the recently viewed products, and menu taps become one-shot navigation events.
 * Dependencies come in through the constructor with the app's singletons as defaults, and the
 * integration check and the recently viewed id source are passed as plain functions. Results reach
 * the view only through LiveData: state values for data and progress, and SingleLiveEvent
 * instances for navigation. Load failures are swallowed and show as an empty greeting or an empty
 * recently viewed section, while coroutine cancellation is rethrown.
 */
package co.belvirex.app.account.modules.myAccount

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.account.utils.enums.AccountMenuOption
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The my-account home: the signed-in customer, the menu the store's features allow and the
 * recently viewed products.
 */
class MyAccountViewModel(
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val recentlyViewedProductIds: () -> List<String> = {
        RecentlyViewedRepository.getRecentlyViewedItems().mapNotNull { it.productId }
    },
    private val isIntegrationEnabled: (IntegrationValues) -> Boolean = {
        IntegrationHelper.getIntegrationIfEnabled(it) != null
    }
) : ViewModel() {

    // Set only when getCustomer returns a non-null customer; a failure leaves the previous value.
    val customerLiveData = MutableLiveData<Storefront.Customer>()
    val progressLiveData = MutableLiveData<Boolean>()
    // Each product is wrapped without a variant id, since onResume passes null.
    val recentlyViewedItemsLiveData = MutableLiveData<List<ProductWithVariantId>>()
    val showEmptyRecentlyViewedView = MutableLiveData<Boolean>()
    val accountMenuOptionsLiveData = MutableLiveData<List<AccountMenuOption>>()

    /** Opens a product's details; no menu option of this screen opens one yet. */
    val showProductDetailsLiveEvent = SingleLiveEvent<ProductWithIntentParams>()
    /** The shop's account pages, where subscriptions are managed when the app has no subscriptions API key. */
    val showSubscriptionsOnWebLiveEvent = SingleLiveEvent<String>()
    val showMyLoyaltyRewards = SingleLiveEvent<Unit>()
    val showMyOrdersLiveEvent = SingleLiveEvent<Unit>()
    val showMyWishlistsLiveEvent = SingleLiveEvent<Unit>()
    val showContactSharingLiveEvent = SingleLiveEvent<Unit>()
    val showMySubscriptionsLiveEvent = SingleLiveEvent<Unit>()

    /** Loads the signed-in customer and the menu. */
    fun getUserInfo() {
        // The menu is published before the customer load starts and does not wait on it. It is
        // rebuilt on each getUserInfo call, not on resume.
        accountMenuOptionsLiveData.value = menuOptions()
        progressLiveData.value = true
        viewModelScope.launch {
            try {
                // A null customer leaves the LiveData unchanged.
                userRepository.getCustomer()?.let { customerLiveData.value = it }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope, when the model is cleared, stops the
                // coroutine instead of counting as a failed load. In that case progress is not
                // reset.
                throw e
            } catch (e: Exception) {
                // The greeting stays empty; the menu still works.
            }
            // Reached after success or after a caught failure, so the indicator is cleared in both
            // cases.
            progressLiveData.value = false
        }
    }

    /** Refreshes the recently viewed products (the customer may have viewed more meanwhile). */
    fun onResume() {
        viewModelScope.launch {
            // The default supplier has already dropped entries whose productId is null.
            val ids = recentlyViewedProductIds()
            val products = try {
                // With no ids, no request is made. Otherwise each raw id is converted by
                // RawIdHelper and all are fetched in one call.
                if (ids.isEmpty()) emptyList() else productsDataSource.findProductsById(ids.map { RawIdHelper.toProductId(it) })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed fetch shows the same as having viewed nothing.
                emptyList()
            }
            recentlyViewedItemsLiveData.value = products.map { ProductWithVariantId(it, null) }
            // For example, three ids whose fetch throws yield an empty list, so the empty state is
            // shown.
            showEmptyRecentlyViewedView.value = products.isEmpty()
        }
    }

    fun onAccountMenuOptionClicked(accountMenuOption: AccountMenuOption) {
        when (accountMenuOption) {
            AccountMenuOption.MY_ORDERS -> showMyOrdersLiveEvent.call()
            AccountMenuOption.MY_WISHLISTS -> showMyWishlistsLiveEvent.call()
            AccountMenuOption.CONTACT_SHARING -> showContactSharingLiveEvent.call()
            AccountMenuOption.MY_LOYALTY_REWARDS -> showMyLoyaltyRewards.call()
            // The let lambda ends in an assignment and returns Unit, so the elvis branch runs only
            // when the URL is null. That happens when the integration has an API key or when no
            // store is configured, and the in-app subscriptions screen opens instead.
            AccountMenuOption.MY_SUBSCRIPTIONS -> subscriptionsWebUrl()?.let {
                showSubscriptionsOnWebLiveEvent.value = it
            } ?: showMySubscriptionsLiveEvent.call()
        }
    }

    // Order is fixed and null entries are removed, and MY_ORDERS is always present. For example,
    // with wishlists on and only the Swell loyalty integration enabled, the list is MY_ORDERS,
    // MY_WISHLISTS, MY_LOYALTY_REWARDS.
    private fun menuOptions(): List<AccountMenuOption> = listOfNotNull(
        AccountMenuOption.MY_ORDERS,
        AccountMenuOption.MY_WISHLISTS.takeIf { wishlistRepository.isWishlistEnabled() },
        AccountMenuOption.CONTACT_SHARING.takeIf { isIntegrationEnabled(IntegrationValues.TALKABLE) },
        AccountMenuOption.MY_SUBSCRIPTIONS.takeIf { isIntegrationEnabled(IntegrationValues.RECHARGE) },
        AccountMenuOption.MY_LOYALTY_REWARDS.takeIf { LOYALTY_INTEGRATIONS.any(isIntegrationEnabled) }
    )

    /** Null when the subscriptions integration has an API key: the app's own screen is used then. */
    private fun subscriptionsWebUrl(): String? {
        // Reads IntegrationHelper directly rather than the injected isIntegrationEnabled, and
        // tests only for a key, not whether the integration is enabled.
        if (IntegrationHelper.getIntegration(IntegrationValues.RECHARGE)?.key != null) return null
        // Fills the store name into the account page template. A missing app or store gives null,
        // which also leads to the in-app screen.
        return belvirexConfiguration.app?.shopifyStore?.let { "https://$it.myshopify.com/account" }
    }

    private companion object {
        /**
         * Loyalty rewards appear in the menu when any one of these integrations is enabled.
         */
        val LOYALTY_INTEGRATIONS = listOf(
            IntegrationValues.LOYALTY_SMILE_ENTERPRISE,
            IntegrationValues.LOYALTY_SWELL,
            IntegrationValues.LOYALTY_LION
        )
    }
}
