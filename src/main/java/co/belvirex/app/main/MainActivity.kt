/*
 * Runs the app's main screen. The view model's menu LiveData builds the bottom navigation.
 * ViewType turns each entry's destination into a fragment, which is swapped into the container,
 * and the title follows the chosen entry. Launch and new intents are routed by their extras to
 * product, collection, web or cart screens. The options menu offers a currency switch that, once
 * confirmed, restarts the app task. Cart callbacks from fragments either update the title or send
 * the customer back to the first entry.
 */
package co.belvirex.app.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.cart.utils.listeners.CartListener
import co.belvirex.app.main.utils.dialogs.CurrencyConfirmationDialog
import co.belvirex.app.main.utils.enums.ViewType
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.storeLocator.utils.listeners.StoreLocatorListener
import co.belvirex.app.utils.enums.MenuDestination
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commonui.enums.FragmentType
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The main screen: the settings' menu as bottom navigation. The
 * extras it is opened with (from a deep link or a push) are routed to their screens.
 */
class MainActivity : BaseActivity(), CartListener, StoreLocatorListener {

    /**
     * Obtained through ViewModelProvider, so the same instance survives recreation of the
     * activity.
     */
    private val viewModel: MainViewModel by lazy { ViewModelProvider(this).get(MainViewModel::class.java) }

    private lateinit var titleTextView: TextView
    private lateinit var bottomNavigation: BottomNavigationView

    /** The menu entries shown, in menu order. */
    var menuEntries: List<MainViewModel.MenuEntry> = emptyList()
        private set

    /** The destination shown now. */
    var currentDestination: MainViewModel.MenuEntry? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        titleTextView = findViewById(R.id.mainTitleTextView)
        bottomNavigation = findViewById(R.id.mainBottomNavigation)

        // The observer is registered before init, so whatever menu init produces reaches
        // setupMenu.
        viewModel.menuLiveData.observe(this, ::setupMenu)
        viewModel.init()
        // Only on a fresh start. After recreation the same intent and extras are still present and
        // would otherwise open the linked screen, and contact sharing, a second time.
        if (savedInstanceState == null) {
            routeExtras(intent)
            presentContactSharingOnce()
        }
    }

    /** Contact sharing opens on its own for a signed-in customer, as the referral feature decides. */
    private fun presentContactSharingOnce() {
        val referral = BelvirexBaseApplication.instance.referralFeature
        if (referral.autoPresentHelper.shouldAutoPresentContactSharing(UserRepository.isUserLoggedIn())) {
            referral.referralNavigator.navigateToReferralActivity(this, null, null, null)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        routeExtras(intent)
    }

    private fun setupMenu(entries: List<MainViewModel.MenuEntry>) {
        menuEntries = entries
        // Cleared first so that a later menu replaces the items instead of adding to them.
        bottomNavigation.menu.clear()
        // The bottom bar holds at most five entries.
        entries.take(MAX_MENU_ENTRIES).forEachIndexed { index, entry -> bottomNavigation.menu.add(0, index, index, entry.title) }
        // An item's id is its index, so entries[item.itemId] maps a tap back to its entry.
        // Returning true marks the item as selected.
        bottomNavigation.setOnItemSelectedListener { item ->
            showDestination(entries[item.itemId])
            true
        }
        // The cart, when this screen was opened to show it (routeExtras ran before the menu was there).
        val cart = entries.firstOrNull { it.destination == MenuDestination.CART }.takeIf { intent.getStringExtra(SHOW_CART) == "true" }
        (cart ?: entries.firstOrNull())?.let(::showDestination)
    }

    /**
     * Shows the entry's title and its screen, as ViewType.getFragment gives it; an entry without a
     * fragment of the REFERRAL type opens contact sharing.
     */
    private fun showDestination(entry: MainViewModel.MenuEntry) {
        currentDestination = entry
        titleTextView.text = entry.title
        // The item id is the entry's index. An entry beyond the fifth, or one not in menuEntries,
        // finds no item, so nothing is checked.
        bottomNavigation.menu.findItem(menuEntries.indexOf(entry))?.isChecked = true
        // A fragment replaces whatever the container held. When getFragment gives none and the
        // type is not REFERRAL, only the title changes.
        ViewType.getFragment(entry.destination, this, this)?.let {
            supportFragmentManager.beginTransaction().replace(R.id.mainFragmentContainer, it).commit()
        } ?: run {
            if (ViewType.getFragmentType(entry.destination) == FragmentType.REFERRAL) {
                BelvirexBaseApplication.instance.referralFeature.referralNavigator.navigateToReferralActivity(this, null, null, null)
            }
        }
    }

    /**
     * Opens what the extras point at: a product (handle or id, with a variant), a collection
     * (handle or id), a web page, or the cart.
     */
    private fun routeExtras(intent: Intent) {
        val extras = intent.extras ?: return
        // A push payload is recognised by a product id, collection id or cart flag. Anything else,
        // such as handles, a variant id alone or a url, counts as a deep link.
        val fromPush = extras.containsKey(PRODUCT_ID) || extras.containsKey(COLLECTION_ID) || extras.containsKey(SHOW_CART)
        val productHandle = extras.getString(PRODUCT_HANDLE)
        val productId = extras.getString(PRODUCT_ID)
        val variantId = extras.getString(VARIANT_ID)
        val collectionHandle = extras.getString(COLLECTION_HANDLE)
        val collectionId = extras.getString(COLLECTION_ID)
        val url = extras.getString(URL)
        // The first matching case wins: product keys beat collection keys, which beat url, which
        // beats the cart flag. For example, extras with both product_handle and url open only the
        // product.
        when {
            productHandle != null || productId != null || variantId != null -> ProductDetailsNavigator.openProductDetails(
                context = this,
                source = if (fromPush) ProductViewSource.push_notification else ProductViewSource.deep_link,
                variantId = variantId,
                productHandle = productHandle,
                productId = productId
            )
            collectionHandle != null || collectionId != null -> ProductsListNavigator.openProductsListActivity(
                context = this,
                source = if (fromPush) CollectionViewSource.push_notification else CollectionViewSource.deep_link,
                collectionHandle = collectionHandle,
                collectionRawId = collectionId
            )
            url != null -> WebViewNavigator.openWebViewActivity(this, url)
            // Compared as the string "true". A boolean extra under this key reads as null through
            // getString and is ignored.
            extras.getString(SHOW_CART) == "true" -> onShowCart()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The currency item is added only when the view model lists at least one currency.
        if (viewModel.currencies.isNotEmpty()) menu.add(0, CHANGE_CURRENCY_ITEM, 0, R.string.main_change_currency)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != CHANGE_CURRENCY_ITEM) return super.onOptionsItemSelected(item)
        val currencies = viewModel.currencies
        DialogHelper.showListPickerDialog(
            this, R.string.main_change_currency, currencies,
            currencies.indexOf(viewModel.currentCurrency).coerceAtLeast(0), { it }, ::confirmCurrency
        )
        return true
    }

    private fun confirmCurrency(currency: String) {
        // Picking the active currency does nothing and shows no confirmation dialog.
        if (currency == viewModel.currentCurrency) return
        CurrencyConfirmationDialog(currency, {
            viewModel.changeCurrency(currency)
            restartOnCurrencyChange()
        }, {}).showDialog(this)
    }

    /** Starts again at the splash, which reloads the cart in the new currency and reopens this screen. */
    private fun restartOnCurrencyChange() {
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            startActivity(
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra(RELOADING_CURRENCY_CHANGED, true)
            )
        }
        // Finishes even when no launch intent was found.
        finish()
    }

    private fun onShowCart() {
        menuEntries.firstOrNull { it.destination == MenuDestination.CART }?.let(::showDestination)
    }

    override fun onGoShopping() {
        menuEntries.firstOrNull()?.let(::showDestination)
    }

    override fun onCartTitle(title: String) {
        titleTextView.text = title
    }

    /**
     * success is not used; either way the customer returns to the first entry.
     */
    override fun onFinish(success: Boolean) {
        onGoShopping()
    }

    companion object {
        private const val MAX_MENU_ENTRIES = 5
        /**
         * Options-menu item id for the currency switch. It lives in the options menu, apart from
         * the bottom navigation's index-based ids.
         */
        const val CHANGE_CURRENCY_ITEM = 1
        const val RELOADING_CURRENCY_CHANGED = "isAppReloadingCurrencyChanged"
        /**
         * Extra keys read by routeExtras. Their mixed spellings must match exactly what senders
         * put into the intent.
         */
        const val PRODUCT_HANDLE = "product_handle"
        const val PRODUCT_ID = "product_id"
        const val VARIANT_ID = "variant_id"
        const val COLLECTION_HANDLE = "collectionHandle"
        const val COLLECTION_ID = "collection_id"
        const val URL = "url"
        const val SHOW_CART = "showCart"
    }
}
