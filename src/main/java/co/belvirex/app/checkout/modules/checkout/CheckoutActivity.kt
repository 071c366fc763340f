/*
 * Shows the checkout as one list whose rows the view model computes, and turns taps in those rows
 * into view-model calls or dialogs. The activity implements the five listener interfaces and
 * passes itself to the adapter for each, so row clicks arrive at the overrides here. Each override
 * forwards straight to CheckoutViewModel, opens a form dialog whose Save builds a model object for
 * it, or starts another screen. Results come back through LiveData observed in onCreate: rows,
 * progress, errors, completion and a 3-D Secure page. A sign-in comes back through
 * onActivityResult, which tells the view model to fetch the new email.
 */
package co.belvirex.app.checkout.modules.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.checkout.databinding.ActivityCheckoutBinding
import co.belvirex.app.checkout.databinding.DialogCardEntryBinding
import co.belvirex.app.checkout.databinding.DialogCheckoutAddressBinding
import co.belvirex.app.checkout.utils.adapters.CheckoutAdapter
import co.belvirex.app.checkout.utils.listeners.CreditCardListener
import co.belvirex.app.checkout.utils.listeners.SelectedStoreListener
import co.belvirex.app.checkout.utils.listeners.SessionListener
import co.belvirex.app.checkout.utils.listeners.ShippingListener
import co.belvirex.app.checkout.utils.listeners.SummaryListener
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.dataSources.shopify.checkout.cardvault.CardDetails
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.CheckoutNavigator
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import com.belvirex.tracker.events.AccountCreateSource

/**
 * The native checkout screen: its rows come from [CheckoutViewModel]; addresses and the card are
 * typed into dialogs; a card payment that needs a 3-D Secure check opens its page. Ends with
 * RESULT_OK once the order is placed.
 */
class CheckoutActivity : BaseToolbarActivity(), SessionListener, ShippingListener, CreditCardListener,
    SummaryListener, SelectedStoreListener {

    private lateinit var binding: ActivityCheckoutBinding
    /**
     * Scoped to this activity through ViewModelProvider, so the same view model and its checkout
     * state survive a rotation. The lazy delegate creates it on first use in onCreate.
     */
    private val viewModel by lazy { ViewModelProvider(this)[CheckoutViewModel::class.java] }
    /**
     * The activity is passed five times, once for each listener argument, so every row's callbacks
     * land on this class's overrides.
     */
    private val adapter by lazy { CheckoutAdapter(this, this, this, this, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar, getString(R.string.checkout_title))
        binding.toolbar.updateToolbarItemsColor()
        binding.recyclerView.adapter = adapter

        // Each pair links a LiveData to the code it runs; itemsLiveData replaces the adapter's
        // whole list each time.
        setupObserver(viewModel.itemsLiveData to { adapter.items = it })
        setupObserver(viewModel.loadingLiveData to { binding.progressIndicator.setVisible(it) })
        setupObserver(viewModel.errorLiveEvent to { DialogHelper.showErrorDialog(this, it) })
        setupObserver(viewModel.completedLiveEvent to { thanks ->
            Toast.makeText(this, thanks, Toast.LENGTH_LONG).show()
            setResult(Activity.RESULT_OK)
            finish()
        })
        // A null or empty URL opens nothing, so the page opens only when the repository publishes
        // an actual address. CHALLENGE_REQUEST tags that screen's result.
        setupObserver(viewModel.securePaymentChallengeLiveData to { url ->
            if (!url.isNullOrEmpty()) CheckoutNavigator.openSecurePaymentChallenge(this, url, CHALLENGE_REQUEST)
        })
        // Runs only on a fresh start. After a rotation the retained view model already holds the
        // checkout, LiveData hands its last rows to the new observers, and repeating setup would
        // repeat the loading and the email update.
        if (savedInstanceState == null) viewModel.setup()
    }

    override fun emailEntered(email: String) = viewModel.emailEntered(email)

    /**
     * LOGIN_REQUEST lets onActivityResult pick out the sign-in result. The source value records
     * that the account screen was reached from checkout.
     */
    override fun signInClicked() =
        UserAuthenticationNavigator.openLoginForResult(this, LOGIN_REQUEST, AccountCreateSource.checkout_sign_in)

    /**
     * The view model's function reference becomes the dialog's save action, so shipping and
     * billing share one form and differ only in title and target.
     */
    override fun shippingAddressClicked() = showAddressDialog(R.string.checkout_shipping_address, viewModel::shippingAddressEntered)

    override fun shippingRateSelected(shippingRate: ShippingRate) = viewModel.shippingRateSelected(shippingRate)

    override fun paymentClicked() {
        // A fresh form is inflated on each tap, so the dialog never shows the last card typed.
        val form = DialogCardEntryBinding.inflate(layoutInflater)
        // On Save the form is read as typed. Non-digits are dropped from the number, so "4111
        // 1111-1111 1111" becomes "4111111111111111". The name splits at its first space: "Ana
        // Maria Lopez" gives first name Ana and last name "Maria Lopez", and a single word gives
        // an empty last name. A month or year that is not a number becomes 0, and the CVV is
        // passed unfiltered.
        DialogHelper.showAlertDialog(
            this, getString(R.string.checkout_payment), positiveButtonText = R.string.checkout_save,
            negativeButtonText = android.R.string.cancel, view = form.root, positiveCallback = {
                val name = form.cardName.text.toString().trim()
                viewModel.cardEntered(
                    CardDetails(
                        number = form.cardNumber.text.toString().filter(Char::isDigit),
                        firstName = name.substringBefore(' '),
                        lastName = name.substringAfter(' ', ""),
                        month = form.expiryMonth.text.toString().toIntOrNull() ?: 0,
                        year = form.expiryYear.text.toString().toIntOrNull() ?: 0,
                        verificationValue = form.cvv.text.toString()
                    )
                )
            }
        )
    }

    override fun billingAddressClicked() = showAddressDialog(R.string.checkout_billing_address, viewModel::billingAddressEntered)

    override fun completeOrderClicked() = viewModel.completeOrder()

    override fun selectedStoreClicked() = CheckoutNavigator.openStoreLocator(this)

    @Deprecated("The sign-in and the 3-D Secure page are opened for a result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful sign-in reaches the view model; a cancelled login leaves the checkout
        // as it was.
        if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK) viewModel.userSignedIn()
    }

    /**
     * Builds the shared address form. title is a string resource ID, and onSaved receives the
     * address only from the Save button's callback.
     */
    private fun showAddressDialog(title: Int, onSaved: (CheckoutAddress) -> Unit) {
        val form = DialogCheckoutAddressBinding.inflate(layoutInflater)
        DialogHelper.showAlertDialog(
            this, getString(title), positiveButtonText = R.string.checkout_save,
            negativeButtonText = android.R.string.cancel, view = form.root, positiveCallback = {
                with(form) {
                    // Blank or whitespace-only input becomes null rather than an empty string, so
                    // an untouched optional field such as address2 reaches the checkout as absent.
                    fun field(view: android.widget.EditText) = view.text.toString().trim().ifEmpty { null }
                    onSaved(
                        CheckoutAddress(
                            field(firstName), field(lastName), field(address1), field(address2), field(city),
                            field(province), field(country), field(zip), null
                        )
                    )
                }
            }
        )
    }

    companion object {
        /**
         * The two codes must differ, so results from the sign-in screen and the 3-D Secure screen
         * cannot be mistaken for each other.
         */
        private const val LOGIN_REQUEST = 4200
        private const val CHALLENGE_REQUEST = 4201
    }
}
