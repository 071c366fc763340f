/*
 * Shows the signed-in account page: a greeting, a menu of account options and a recently viewed
 * products list. On view creation it gets the activity-shared AccountViewModel, registers
 * observers on its own MyAccountViewModel, requests the user info and then builds both lists. Menu
 * taps go to the view model, whose events open orders, wishlists, referrals, subscriptions,
 * loyalty rewards, a web page or product details. Product taps in the list open product details
 * directly. The adapters are detached in onDestroyView so the lists do not keep them after the
 * view is gone.
 */
package co.belvirex.app.account.modules.myAccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import co.belvirex.app.R
import co.belvirex.app.account.databinding.FragmentMyAccountBinding
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.account.utils.adapters.AccountMenuAdapter
import co.belvirex.app.account.utils.enums.AccountMenuOption
import co.belvirex.app.account.utils.listeners.AccountMenuListener
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.adapters.ProductWithVariantAdapter
import co.belvirex.app.utils.extensions.startActivity
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.enums.AddressableActivities
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

class MyAccountFragment : BaseFragmentBinding<FragmentMyAccountBinding>(), AccountMenuListener {

    /**
     * Activity-scoped and shared with AccountFragment; stays null when the host is not an
     * AppCompatActivity.
     */
    private var accountViewModel: AccountViewModel? = null

    /**
     * Scoped to this fragment, unlike AccountViewModel, so its state belongs to this screen alone.
     */
    private val viewModel: MyAccountViewModel by lazy {
        ViewModelProvider(this).get(MyAccountViewModel::class.java)
    }

    private var accountMenuAdapter: AccountMenuAdapter? = null
    private var recentlyViewedAdapter: ProductWithVariantAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMyAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accountViewModel = (activity as? AppCompatActivity)?.let {
            ViewModelProvider(it).get(AccountViewModel::class.java)
        }

        // Observers are registered before getUserInfo is called so its customer and progress
        // results have a receiver.
        setupObservers()
        viewModel.getUserInfo()
        setupView()
    }

    override fun onResume() {
        super.onResume()
        // Forwarded on every resume, including returns from the screens this fragment opens.
        viewModel.onResume()
    }

    override fun onDestroyView() {
        // Detaching lets the RecyclerViews drop their adapters before the view is released; the
        // adapter fields keep their values until setupRecyclerViews replaces them.
        binding.recentlyViewedRecyclerView.adapter = null
        binding.accountMenuRecyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupView() {
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        // This fragment is the menu listener, so a tapped option reaches
        // onAccountMenuOptionClicked.
        accountMenuAdapter = AccountMenuAdapter(this)
        binding.accountMenuRecyclerView.adapter = accountMenuAdapter
        binding.accountMenuRecyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )

        // Glide is tied to this fragment's lifecycle; account_recently_viewed_block is this list's
        // view source, and each tap reports the source it carries.
        recentlyViewedAdapter = ProductWithVariantAdapter(
            Glide.with(this@MyAccountFragment),
            object : ProductWithVariantIdListener {
                override fun onProductClicked(
                    productWithVariantId: ProductWithVariantId,
                    source: ProductViewSource
                ) {
                    showProductWithVariantId(
                        productWithVariantId = productWithVariantId,
                        source = source
                    )
                }
            },
            ProductViewSource.account_recently_viewed_block
        )
        binding.recentlyViewedRecyclerView.adapter = recentlyViewedAdapter
    }

    private fun setupObservers() {
        // State such as the greeting, progress and both lists uses plain observers so a recreated
        // view is filled again with the latest values.
        setupObserver(viewModel.customerLiveData to ::customerObserver)
        setupObserver(viewModel.progressLiveData to ::progressObserver)
        setupObserver(viewModel.recentlyViewedItemsLiveData to ::recentlyViewedObserver)
        setupObserver(viewModel.showEmptyRecentlyViewedView to ::showEmptyRecentlyViewedViewObserver)
        setupObserver(viewModel.accountMenuOptionsLiveData to ::accountMenuOptionsObserver)
        setupSingleEventObserver(viewModel.showMyLoyaltyRewards to ::showMyLoyaltyRewardObserver)
        // These two are SingleLiveEvents themselves, so a plain observer gets each value once and a
        // recreated view does not open the screen again.
        setupObserver(
            viewModel.showProductDetailsLiveEvent to ::showProductDetailsObserver
        )
        setupObserver(
            viewModel.showSubscriptionsOnWebLiveEvent to ::showSubscriptionsOnWebObserver
        )
        // Navigation events without a payload are observed as single events so each opens its
        // screen once.
        setupSingleEventObserver(viewModel.showMyOrdersLiveEvent to ::showMyOrdersObserver)
        setupSingleEventObserver(viewModel.showMyWishlistsLiveEvent to ::showMyWishlistsObserver)
        setupSingleEventObserver(
            viewModel.showContactSharingLiveEvent to ::showContactSharingObserver
        )
        setupSingleEventObserver(
            viewModel.showMySubscriptionsLiveEvent to ::showMySubscriptionsObserver
        )
    }

    /**
     * Recently viewed taps keep the chosen variant and pass no collection.
     */
    private fun showProductWithVariantId(
        productWithVariantId: ProductWithVariantId,
        source: ProductViewSource
    ) {
        showProductScreen(
            productWithVariantId.product,
            source,
            productWithVariantId.variantId
        )
    }

    private fun showProductScreen(
        product: Storefront.Product,
        source: ProductViewSource,
        variantId: String? = null,
        collection: BelvirexCollection? = null
    ) {
        // With no collection, both its id and its title are passed as null.
        ProductDetailsNavigator.openProductDetailsForResult(
            activity,
            source,
            42,
            product,
            variantId,
            collection?.id,
            collection?.displayTitle
        )
    }

    private fun progressObserver(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
    }

    private fun customerObserver(customer: Storefront.Customer) {
        // Fills the account_welcome string with the customer's display name.
        binding.hiUserLabel.text = getString(R.string.account_welcome, customer.displayName)
    }

    private fun recentlyViewedObserver(items: List<ProductWithVariantId>) {
        // Reveals the section even for an empty list; the empty state itself is switched by
        // showEmptyRecentlyViewedViewObserver.
        binding.recentlyViewedSection.visible()
        recentlyViewedAdapter?.bind(items)
    }

    private fun showEmptyRecentlyViewedViewObserver(isEmpty: Boolean) {
        binding.recentlyViewedSection.visible()
        // The list and the empty-state view are toggled opposite each other: isEmpty true hides
        // the list and shows the empty view.
        binding.recentlyViewedRecyclerView.setVisible(!isEmpty)
        binding.recentlyViewedEmptyStateView.setVisible(isEmpty)
    }

    private fun accountMenuOptionsObserver(accountMenuOptions: List<AccountMenuOption>) {
        accountMenuAdapter?.setAccountMenuOptions(accountMenuOptions)
    }

    private fun showMyOrdersObserver() {
        startActivity(AddressableActivities.MY_ORDERS_ACTIVITY)
    }

    /**
     * Products from view-model events open without a variant but keep the collection they came
     * from.
     */
    private fun showProductDetailsObserver(productWithIntentParams: ProductWithIntentParams) {
        showProductScreen(
            product = productWithIntentParams.product,
            source = productWithIntentParams.source,
            variantId = null,
            collection = productWithIntentParams.collection
        )
    }

    private fun showMyWishlistsObserver() {
        WishlistNavigator.openWishlistActivity(requireContext())
    }

    private fun showContactSharingObserver() {
        startActivity(AddressableActivities.REFERRAL_ACTIVITY)
    }

    private fun showMySubscriptionsObserver() {
        startActivity(AddressableActivities.SUBSCRIPTIONS_ACTIVITY)
    }

    private fun showMyLoyaltyRewardObserver() {
        startActivity(AddressableActivities.MY_LOYALTY_REWARDS_ACTIVITY)
    }

    private fun showSubscriptionsOnWebObserver(url: String) {
        WebViewNavigator.openWebViewActivity(requireContext(), url)
    }

    /**
     * Menu taps go to the view model, which answers through the navigation events observed in
     * setupObservers.
     */
    override fun onAccountMenuOptionClicked(accountMenuOption: AccountMenuOption) {
        viewModel.onAccountMenuOptionClicked(accountMenuOption)
    }
}
