/*
 * Shows the cart and relays user actions to CartViewModel, redrawing itself from the view model's
 * LiveData streams and one-shot events. onViewCreated builds the ProductsAdapter, wires the clicks
 * and the three observer groups, then starts the view model. The adapter's row list is the shared
 * state that observers, the swipe handler and the order-protection rows all rewrite. Checkout runs
 * as a round trip: the view model asks for login, a store pick or a payment choice, those results
 * come back through onActivityResult, and startCheckoutLiveEvent finally lands in openCheckout.
 * Loyalty rewards and the protection quote are fetched through repositories and folded into the
 * options menu and the rows.
 */
package co.belvirex.app.cart.modules.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepository
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepositoryInterface
import co.belvirex.app.cart.databinding.FragmentCartBinding
import co.belvirex.app.cart.domain.models.RouteProtectionQuote
import co.belvirex.app.cart.modules.favorites.AddFavoritesToCartDialog
import co.belvirex.app.cart.modules.giftwithpurchase.GiftWithPurchaseDialog
import co.belvirex.app.cart.utils.adapters.CartViewItem
import co.belvirex.app.cart.utils.adapters.ProductsAdapter
import co.belvirex.app.cart.utils.adapters.ProductsAdapterListener
import co.belvirex.app.cart.utils.listeners.CartListener
import co.belvirex.app.checkout.modules.googlepay.GooglePayCheckoutFlow
import co.belvirex.app.checkout.utils.usecases.GetWebCheckoutUrlUseCase
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.loyalty.Reward
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.extensions.shopify.safeTitle
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.PaymentOptionsDialogListener
import co.belvirex.app.utils.navigation.CheckoutNavigator
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import com.belvirex.tracker.events.AccountCreateSource
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

/**
 * The cart: its lines with +/- and removal, item count and subtotal, discount and gift card codes,
 * and the checkout, which opens the store's web checkout page. A line swipes to favourite it, a line
 * tap changes its variant; favourites, the gift with purchase and loyalty rewards join the cart
 * from their pickers.
 */
class CartFragment : BaseFragment(), ProductsAdapterListener {

    /**
     * Host callback for leaving to shop and for the toolbar title; null means those events are
     * dropped.
     */
    var listener: CartListener? = null

    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks that can outlive the view read
     * _binding with ?. instead of binding, which throws once it is null.
     */
    private var _binding: FragmentCartBinding? = null
    private val binding get() = _binding!!
    /**
     * Built in onViewCreated; the swipe callback, productListCount and the row observers read it,
     * so none of them may run before that.
     */
    private lateinit var adapter: ProductsAdapter
    private val orderProtectionRepository: OrderProtectionRepositoryInterface = OrderProtectionRepository()
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives view recreation
     * while _binding and adapter are rebuilt.
     */
    private val viewModel: CartViewModel by lazy { ViewModelProvider(this)[CartViewModel::class.java] }
    private val loyaltyRepository: LoyaltyRepositoryInterface = LoyaltyRepository

    /** Back goes through the view model, which holds it while the checkout is throttled. */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = viewModel.onBackPressed()
    }

    /** A swipe on a line favourites it (or takes it out of the favourites). */
    internal val favoriteSwipeCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

        // Only product rows can swipe; toggle, protection and empty rows return 0, and getOrNull
        // also covers a holder with no adapter position (-1).
        override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
            if (adapter.products.getOrNull(viewHolder.adapterPosition) is CartViewItem.Product) super.getSwipeDirs(recyclerView, viewHolder) else 0

        // The view model counts products only, so the adapter position is mapped to the line's
        // index among product rows: with rows [toggle, quote, A, B], swiping B at position 3 sends
        // index 1. The row is then redrawn so the swiped view slides back instead of staying off
        // screen.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.adapterPosition
            val line = adapter.products.getOrNull(position) as? CartViewItem.Product ?: return
            viewModel.onFavoriteItemClicked(adapter.products.filterIsInstance<CartViewItem.Product>().indexOf(line))
            adapter.notifyItemChangedInAdapter(position)
        }
    }
    /**
     * Attached to or detached from the list by showFavoriteSwipeButtonLiveEvent.
     */
    private val favoriteSwipe = ItemTouchHelper(favoriteSwipeCallback)
    /**
     * Created on first use, either by a Google Pay checkout or by the first onActivityResult; a
     * non-null error at the end of the flow is shown in a dialog.
     */
    private val googlePayFlow by lazy {
        GooglePayCheckoutFlow(this).apply { onFinished = { error -> error?.let { showError(it) } } }
    }

    /**
     * Hides the checkout and action areas while the cart is empty and shows them again when lines
     * come back.
     */
    override val onEmptyList: (Boolean) -> Unit = { isEmpty ->
        binding.checkoutLayout.setVisible(!isEmpty)
        binding.actionsLayout.setVisible(!isEmpty)
    }

    override val onGoShoppingButton: () -> Unit = { listener?.onGoShopping() }

    /**
     * Counts product rows only, so extra rows such as the protection toggle or quote do not
     * inflate it.
     */
    override val productListCount: Int
        get() = adapter.products.count { it is CartViewItem.Product }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the framework never calls onCreateOptionsMenu, and the My Rewards item
        // could not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentCartBinding.inflate(inflater, container, false).also { _binding = it }.root

    /**
     * Order matters: the adapter must exist before the observers, since they write its rows, and
     * the view model starts only after everything listens. The back callback is tied to
     * viewLifecycleOwner so it is removed with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ProductsAdapter(binding.recyclerView, Glide.with(this), this)
        setupClicks()
        setupCartObservers()
        setupCheckoutObservers()
        setupFavoritesAndRewardsObservers()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        viewModel.setup()
        viewModel.setupDiscountButtons()
        viewModel.updateFavorites()
        // The programme identifies the customer and gives the balance: the My Rewards button waits for both.
        if (loyaltyRepository.isEnabled()) loyaltyRepository.refreshBalance()
    }

    override fun onDestroyView() {
        viewModel.cartClosed()
        _binding = null
        super.onDestroyView()
    }

    private fun setupClicks() = with(binding) {
        checkoutButton.setOnClickListener { viewModel.checkout() }
        shopPay.setOnClickListener { viewModel.checkoutWithShopPay() }
        discountCard.setOnClickListener { viewModel.onDiscountCodeClicked() }
        giftCard.setOnClickListener { showGiftCardDialog() }
        giftWithPurchaseBanner.setOnClickListener { viewModel.onGiftWithPurchaseBannerClicked() }
        addItemsFromFavLayout.setOnClickListener { AddFavoritesToCartDialog().show(childFragmentManager, FAVORITES_PICKER) }
        // Wishlist selectors are shown on childFragmentManager, so their change result arrives
        // here and the favourites are reloaded.
        childFragmentManager.setFragmentResultListener(WishlistNavigator.WISHLIST_CHANGED, viewLifecycleOwner) { _, _ ->
            viewModel.updateFavorites()
        }
        // The button shows only when Google Pay is enabled; its tap goes through the view model's
        // payment choice like any other method.
        googlePay.setVisible(GooglePayCheckoutRepository.isGooglePayEnabled)
        googlePay.setOnClickListener { viewModel.paymentMethodSelected(PaymentType.GOOGLE_PAY) }
    }

    private fun setupCartObservers() {
        setupObserver(viewModel.productsLiveData to { adapter.products = it })
        setupObserver(viewModel.itemsCountLiveData to {
            // The count is passed twice: once to choose the plural form, once to fill its
            // placeholder.
            binding.itemsCount.text = resources.getQuantityString(R.plurals.cart_items_count, it, it)
        })
        setupObserver(viewModel.subtotalLiveData to {
            // The raw subtotal is formatted in the currency the view model reports at that moment.
            binding.subtotal.text = getString(R.string.cart_subtotal, MultiCurrencyRepository.formatCurrency(it, viewModel.currencyCode()))
        })
        setupObserver(viewModel.finalSubtotalLiveData to { binding.finalSubtotal.text = it })
        setupObserver(viewModel.discountMessageLiveData to { code ->
            binding.discountCode.text = code.ifEmpty { getString(R.string.cart_discount_code) }
        })
        setupObserver(viewModel.giftCardMessageLiveData to { cards ->
            binding.giftCardCode.text = cards?.ifEmpty { null } ?: getString(R.string.cart_gift_card)
        })
        setupObserver(viewModel.loadingLiveData to { binding.progressIndicator.setVisible(it) })
        // Shares the progress indicator with loadingLiveData; whichever stream emitted last
        // decides its visibility.
        setupObserver(viewModel.checkoutLoadingStateLiveData to { binding.progressIndicator.setVisible(it is CheckoutLoadingState.Loading) })
        setupObserver(viewModel.toolbarTextLiveData to { res -> res?.let { listener?.onCartTitle(getString(it)) } })
        setupObserver(viewModel.showDiscountButtonLiveData to { binding.discountCard.setVisible(it) })
        setupObserver(viewModel.showGiftCardButtonLiveData to { binding.giftCard.setVisible(it) })
        setupObserver(viewModel.showShopPayButtonLiveData to { binding.shopPay.setVisible(it) })
        setupObserver(viewModel.refreshProductAtIndexLiveEvent to { adapter.notifyItemChangedInAdapter(it) })
        setupObserver(viewModel.showAddItemsFromFavLiveEvent to { binding.addItemsFromFavLayout.setVisible(it) })
        setupObserver(viewModel.favItemsQuantityLiveEvent to { binding.favoritesNumberTextView.text = it.toString() })
        setupObserver(viewModel.showGiftWithPurchaseBannerLiveData to { url ->
            binding.giftWithPurchaseBanner.setVisible(true)
            binding.giftWithPurchaseBanner.setUrlWithOwner(this, url)
        })
        setupObserver(viewModel.showDiscountCodeDialogLiveEvent to { showDiscountDialog(it) })
        setupObserver(viewModel.discountErrorLiveData to { showError(it) })
        setupObserver(viewModel.giftCardErrorLiveData to { showError(it) })
        // Blank messages are ignored so an empty value never opens an empty dialog.
        setupObserver(viewModel.freeGiftRemovedMessageLiveData to { if (it.isNotBlank()) showError(it) })
        setupObserver(viewModel.checkoutUpdateErrorLiveData to { showError(it.errorMessage(ResourceRepository)) })
        // Holds a string resource id or null; null shows nothing.
        setupObserver(viewModel.checkoutCreationErrorLiveData to { res -> res?.let { showError(getString(it)) } })
    }

    private fun setupCheckoutObservers() {
        setupObserver(viewModel.showShippingOptionsLiveEvent to {
            DialogHelper.showShippingOptionsDialog(requireContext()) { viewModel.shippingOptionSelected(it) }
        })
        setupObserver(viewModel.showPaymentOptionsLiveEvent to { options ->
            DialogHelper.showPaymentOptionsDialog(requireContext(), object : PaymentOptionsDialogListener {
                override fun onItemClicked(paymentType: PaymentType) = viewModel.paymentMethodSelected(paymentType)
            }, options)
        })
        // The payment type rides along in the intent so onActivityResult can resume checkout with
        // it after login.
        setupObserver(viewModel.startLoginLiveEvent to { paymentType ->
            // Started by this fragment, so the result comes back to its onActivityResult.
            startActivityForResult(UserAuthenticationNavigator.getIntent(
                requireContext().packageName, AccountCreateSource.checkout_sign_in, paymentType = paymentType
            ), LOGIN_REQUEST)
        })
        setupObserver(viewModel.startCheckoutLiveEvent to { openCheckout(it) })
        setupObserver(viewModel.showStoreLocatorLiveEvent to {
            // Opened by class name inside this app's package with its own request code, so its
            // result is told apart from login in onActivityResult.
            startActivityForResult(Intent().setClassName(requireContext().packageName, STORE_LOCATOR_ACTIVITY), STORE_LOCATOR_REQUEST)
        })
        // The throttled flag is handed back to the view model on each change.
        setupObserver(viewModel.isCheckoutBeingThrottledLiveData to { viewModel.onCheckoutBeingThrottledChanged(it) })
        // Destructures the pair; the queue dialog opens only while throttled, and cancelling it
        // calls cancelThrottle.
        setupObserver(viewModel.showQueueDialogInfoLiveData to { (throttled, images) ->
            if (throttled) DialogHelper.getCheckoutQueueDialog(requireActivity(), images) { viewModel.cancelThrottle() }.show()
        })
    }

    private fun setupFavoritesAndRewardsObservers() {
        // Passing null detaches the helper, turning the favourite swipe off.
        setupObserver(viewModel.showFavoriteSwipeButtonLiveEvent to { favoriteSwipe.attachToRecyclerView(if (it) binding.recyclerView else null) })
        setupObserver(viewModel.showWishlistAddSelectorDialogLiveData to {
            // Without a variant id no selector opens.
            it.productVariantId?.let { id -> WishlistNavigator.showWishlistSelector(childFragmentManager, it.product, id, remove = false) }
        })
        setupObserver(viewModel.showWishlistRemoveSelectorDialogLiveData to {
            it.productVariantId?.let { id -> WishlistNavigator.showWishlistSelector(childFragmentManager, it.product, id, remove = true) }
        })
        setupObserver(viewModel.showGiftWithPurchaseDialogLiveData to { GiftWithPurchaseDialog().show(childFragmentManager, GIFT_PICKER) })
        setupObserver(viewModel.showQuickUpdateLiveEvent to { showQuickUpdate(it) })
        setupObserver(viewModel.routeProtectionQuoteLiveData to { showRouteQuote(it) })
        // The callback is switched off for one dispatch so the press reaches the next handler
        // instead of looping back into the view model, then switched on again.
        setupSingleEventObserver(viewModel.onBackPressedLiveEvent to {
            backCallback.isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
            backCallback.isEnabled = true
        })
        // These three streams only invalidate the menu; onCreateOptionsMenu then reads their
        // current values.
        setupObserver(viewModel.showMyRewardsButtonLiveEvent to { activity?.invalidateOptionsMenu() })
        setupObserver(viewModel.rewardsBalanceLiveData to { activity?.invalidateOptionsMenu() })
        setupObserver(viewModel.showLoyaltyDotHighlightLiveData to { activity?.invalidateOptionsMenu() })
    }

    /** The line's other variants; picking one replaces the line's variant (sold-out ones are refused). */
    private fun showQuickUpdate(cartItem: CartItem) {
        // availableForSale == false marks a variant sold out; null counts as available, both in
        // the labels and in the pick below.
        val variants = cartItem.product.getVariantsObjects()
        val labels = variants.map { if (it.availableForSale == false) "${it.safeTitle} (${getString(R.string.wishlist_unavailable)})" else it.safeTitle }
        // Labels and variants share order, so the tapped index picks the variant; a sold-out pick
        // only closes the dialog, otherwise the line is swapped for a copy carrying the new
        // variant.
        DialogHelper.showAlertDialog(
            requireContext(), getString(R.string.cart_quick_update_title), positiveButtonText = null,
            negativeButtonText = R.string.common_cancel,
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, labels),
            adapterClickListener = { dialog, index ->
                dialog.dismiss()
                val variant = variants[index]
                if (variant.availableForSale != false) CartRepository.replaceCartItem(cartItem, cartItem.copy(variant = variant))
            }
        )
    }

    /** The protection premium goes under the protection toggle. */
    private fun showRouteQuote(quote: RouteProtectionQuote) {
        // Any earlier quote row is removed first so repeated quotes never stack. The new row goes
        // right after the toggle: [toggle, A] becomes [toggle, quote, A]; with no toggle
        // indexOfFirst gives -1 and the row lands at position 0.
        val rows = adapter.products.filterNot { it is CartViewItem.RouteItem }.toMutableList()
        rows.add(rows.indexOfFirst { it is CartViewItem.OrderProtectionToggle } + 1, CartViewItem.RouteItem(quote))
        adapter.products = rows
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu can be rebuilt while no view exists, so the item is skipped then; a missing
        // balance shows as 0.
        if (_binding != null && viewModel.showMyRewardsButtonLiveEvent.value == true) {
            val title = getString(R.string.cart_my_rewards, viewModel.rewardsBalanceLiveData.value ?: 0)
            // The dot: a redeemed reward waits to be applied.
            val dot = viewModel.showLoyaltyDotHighlightLiveData.value == true
            // The item is added in code with the id that onOptionsItemSelected checks.
            menu.add(Menu.NONE, R.id.cartMyRewards, Menu.NONE, if (dot) getString(R.string.cart_my_rewards_highlight, title) else title)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.cartMyRewards) return super.onOptionsItemSelected(item)
        showMyRewards()
        return true
    }

    /** The rewards the customer's points can redeem; the chosen one is redeemed and applied to the checkout. */
    private fun showMyRewards() {
        // Both callbacks hop to the UI thread through the activity and do nothing once the
        // fragment has none. An empty reward list shows a message instead of an empty picker; a
        // null error falls back to the generic text.
        loyaltyRepository.fetchRedeemOptions({ balance, rewards ->
            activity?.runOnUiThread {
                if (rewards.isEmpty()) {
                    showError(getString(R.string.cart_my_rewards_none))
                } else {
                    // Labels are built from rewards in order, so the tapped index maps back to the
                    // same reward; a missing name or price shows as empty or 0.
                    DialogHelper.showAlertDialog(
                        requireContext(), getString(R.string.cart_my_rewards, balance), positiveButtonText = null,
                        negativeButtonText = R.string.common_cancel,
                        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
                            rewards.map { getString(R.string.cart_my_rewards_points, it.name.orEmpty(), it.pointsPrice ?: 0) }),
                        adapterClickListener = { dialog, index ->
                            dialog.dismiss()
                            redeem(rewards[index])
                        }
                    )
                }
            }
        }, { error -> activity?.runOnUiThread { showError(error?.message ?: getString(R.string.cart_my_rewards_error)) } })
    }

    private fun redeem(reward: Reward) {
        // The indicator is hidden in both callbacks through _binding?, since the view may be gone
        // by the time the result arrives.
        binding.progressIndicator.setVisible(true)
        loyaltyRepository.redeemAndApplyReward(reward, {
            activity?.runOnUiThread {
                _binding?.progressIndicator?.setVisible(false)
                context?.let { DialogHelper.showAlertDialog(it, message = getString(R.string.cart_my_rewards_applied)) }
            }
        }, { error ->
            activity?.runOnUiThread {
                _binding?.progressIndicator?.setVisible(false)
                showError(error.message ?: getString(R.string.cart_my_rewards_error))
            }
        })
    }

    /** Google Pay through its wallet; the native checkout when the app settings ask for it; else the web checkout page. */
    private fun openCheckout(paymentType: PaymentType) {
        // Branches are checked in order: Google Pay ignores configuration; WEB_CHECKOUT goes
        // native only when the app config exists and sets nativeCheckout to true, and every other
        // case opens the web page with its payment type.
        when {
            // Runs in the view's lifecycle scope, so it is cancelled with the view; any exception
            // from the flow becomes the generic checkout error dialog.
            paymentType == PaymentType.GOOGLE_PAY -> viewLifecycleOwner.lifecycleScope.launch {
                try {
                    googlePayFlow.start()
                } catch (e: Exception) {
                    DialogHelper.showErrorDialog(requireContext(), R.string.cart_error_generic_checkout_creation)
                }
            }
            paymentType == PaymentType.WEB_CHECKOUT && BelvirexConfiguration.app?.nativeCheckout == true ->
                CheckoutNavigator.openNativeCheckout(requireContext())
            else -> openWebCheckout(paymentType)
        }
    }

    /** The web checkout page of the cart (Shop Pay opens it on its payment step). */
    private fun openWebCheckout(paymentType: PaymentType) {
        viewLifecycleOwner.lifecycleScope.launch {
            binding.progressIndicator.setVisible(true)
            try {
                // A null URL opens nothing but still clears the indicator.
                GetWebCheckoutUrlUseCase()(paymentType)?.let { url ->
                    WebViewNavigator.openWebViewActivity(requireContext(), url, getString(R.string.cart_checkout))
                }
            } catch (e: Exception) {
                DialogHelper.showErrorDialog(requireContext(), R.string.cart_error_generic_checkout_creation)
            } finally {
                // finally also runs when the scope is cancelled with the view, hence _binding?
                // rather than binding.
                _binding?.progressIndicator?.setVisible(false)
            }
        }
    }

    @Deprecated("The login screen is opened for a result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Google Pay flow sees every result first; true means it consumed the result and
        // nothing below runs.
        if (googlePayFlow.onActivityResult(requestCode, resultCode, data)) return
        val paymentType = data?.getSerializableExtra("paymentType") as? PaymentType
        // Login resumes checkout only on RESULT_OK with a PaymentType extra; a missing or
        // differently typed extra ends here.
        if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK && paymentType != null) {
            viewModel.userSignedIn(paymentType)
        }
        // The store locator needs only an OK; no data is read from it.
        if (requestCode == STORE_LOCATOR_REQUEST && resultCode == Activity.RESULT_OK) viewModel.pickupStoreSelected()
    }

    private fun showDiscountDialog(currentCode: String) {
        // Prefilled with the current code; blank input is ignored and surrounding whitespace is
        // trimmed before it is applied.
        DialogHelper.inputDialog(
            requireActivity(), getString(R.string.cart_discount_code), getString(R.string.cart_apply),
            backgroundUrl = null, placeholderBackground = null, placeholder = getString(R.string.cart_discount_code),
            text = currentCode, positiveAction = { (code, _) -> if (code.isNotBlank()) viewModel.applyDiscount(code.trim()) }
        )
    }

    private fun showGiftCardDialog() {
        // Only the number is required; the PIN may be empty, and both go to the view model as
        // entered.
        DialogHelper.inputDialog(
            requireActivity(), getString(R.string.cart_gift_card), getString(R.string.cart_apply),
            backgroundUrl = null, placeholderBackground = null, placeholder = getString(R.string.cart_gift_card),
            positiveAction = { (number, pin) -> if (number.isNotBlank()) viewModel.applyGiftCard(number, pin) },
            secondPlaceholder = getString(R.string.cart_gift_card_pin)
        )
    }

    private fun showError(message: String) {
        // Uses context? so a result arriving after detach shows nothing.
        context?.let { DialogHelper.showErrorDialog(it, message) }
    }

    override fun increaseItemCount(cartItem: CartItem) = viewModel.increaseItemCount(cartItem)

    override fun decreaseItemCount(cartItem: CartItem) = viewModel.decreaseItemCount(cartItem)

    /**
     * Replaces every row, toggle and quote included, with the single empty row.
     */
    override fun emptyList() {
        adapter.products = listOf(CartViewItem.EmptyItem)
    }

    override fun notifyProductRemoved(pos: Int, cartItem: CartViewItem.Product) {
        // Negative positions are ignored; only a real position animates a removal.
        if (pos >= 0) adapter.notifyItemRemovedInAdapter(pos)
    }

    override fun onProductVariantClicked(product: Storefront.Product, variantId: String?) =
        viewModel.onProductVariantClicked(product, variantId)

    /**
     * Switching on asks the view model for a quote, which returns through
     * routeProtectionQuoteLiveData into showRouteQuote; switching off drops the quote row,
     * reassigning the list only when one is present.
     */
    override fun activateRouteProtection(isActive: Boolean) {
        adapter.isRouteProtectionEnabled(isActive)
        if (isActive) {
            viewModel.getRouteProtectionQuote()
        } else if (adapter.products.any { it is CartViewItem.RouteItem }) {
            adapter.products = adapter.products.filterNot { it is CartViewItem.RouteItem }
        }
    }

    /** The order-protection explainer: the integration's hero banner. */
    override fun onLearnMoreClick() {
        // An empty banner URL is passed as null; OK only closes the dialog.
        val info = orderProtectionRepository.getLearnMoreDialogInfo()
        DialogHelper.imageWithMessageDialog(
            requireActivity(), getString(R.string.cart_order_protection), info.heroBannerUrl.ifEmpty { null },
            addMargins = true, positiveMessage = getString(android.R.string.ok), positiveAction = {}
        )
    }

    companion object {
        /**
         * The request codes tell login and store-locator results apart in onActivityResult; the
         * tags name the picker dialogs in childFragmentManager.
         */
        private const val LOGIN_REQUEST = 4100
        private const val STORE_LOCATOR_REQUEST = 4101
        private const val FAVORITES_PICKER = "favoritesPicker"
        private const val GIFT_PICKER = "giftPicker"
        private const val STORE_LOCATOR_ACTIVITY = "co.belvirex.app.storeLocator.modules.StoreLocatorActivity"
    }
}
