/*
 * Shows an order review screen that reads shipping rates from the launching intent into the view
 * model and then renders whatever the view model publishes: progress, checkout totals, cart items,
 * rates and errors. Picking a rate in the spinner sends it back to the view model, and an error
 * moves the spinner back to the rate the checkout still holds. Submitting only sets RESULT_OK and
 * closes the screen. The binding must be inflated before the other setup steps, since every
 * observer and listener writes to its views.
 */
package co.belvirex.app.checkout.modules.revieworder

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.checkout.databinding.ActivityReviewOrderBinding
import co.belvirex.app.checkout.utils.adapters.ReviewProductsAdapter
import co.belvirex.app.checkout.utils.adapters.ShippingRateAdapter
import co.belvirex.app.models.Card
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import com.bumptech.glide.Glide

/**
 * Review order activity, shows the order summary and returns an OK result when the order is submitted.
 */
class ReviewOrderActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivityReviewOrderBinding

    /**
     * Created on first access, which is the getShippingRates call in onCreate.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(ReviewOrderViewModel::class.java)
    }
    private val adapter by lazy {
        ReviewProductsAdapter(Glide.with(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityReviewOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        getShippingRates()
        setupObservers()
        setupView()
        setupListeners()
    }

    // REGION INITIALIZATION

    private fun getShippingRates() {
        // If the extra is missing, the safe call leaves null and run still passes that null to
        // setupShippingRates. The cast throws ClassCastException if any element is not a
        // ShippingRate.
        intent
                .getParcelableArrayExtra("shipping_rates")
                ?.map { it as ShippingRate }
                .run { viewModel.setupShippingRates(this) }
    }

    private fun setupView() {
        binding.recyclerView.adapter = adapter

        setupToolbar(binding.toolbar)
        binding.toolbar.updateToolbarItemsColor()
    }

    private fun setupObservers() {
        setupObserver(viewModel.progress to ::progressObserver)
        setupObserver(viewModel.checkout to ::checkoutObserver)
        setupObserver(viewModel.productsLiveData to ::productsObserver)
        setupObserver(viewModel.shippingRates to ::shippingRatesObserver)
        setupObserver(viewModel.error to ::errorObserver)
    }

    // REGION OBSERVERS

    private fun shippingRatesObserver(shippingRates: List<ShippingRate>) {
        // A new adapter and a new listener are installed on each emission, so the position always
        // indexes the same list the spinner is showing.
        binding.shippingRateSpinner.adapter = ShippingRateAdapter(shippingRates, this@ReviewOrderActivity)

        binding.shippingRateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // For example, choosing the second row gives position 1, which sends
                // shippingRates[1] to the view model.
                viewModel.updateShippingRate(shippingRates[position])
            }
        }

    }

    // REGION LISTENERS

    private fun setupListeners() {
        // The result carries no extras, so the caller only learns that the user confirmed the
        // order.
        binding.submitOrder.setSafeOnClickListener {
            // return
            setResult(Activity.RESULT_OK)
            // finish
            finish()
        }
    }

    // REGION OBSERVER METHODS

    private fun progressObserver(isLoading: Boolean) {
        if (isLoading) {
            binding.progressIndicator.visible()
        } else {
            binding.progressIndicator.gone()
        }
    }

    private fun checkoutObserver(checkout: Checkout) {
        // The card row is filled only when the wallet has at least one payment description, and
        // only the first one is used. Otherwise the card views keep whatever they already show.
        GooglePayCheckoutRepository.maskedWallet?.paymentDescriptions?.getOrNull(0)?.let { description ->
            val card = Card.newCard(description)
            binding.cardText.text = getString(R.string.common_card_masked, card.lastDigits)
            card.image?.let { binding.cardImage.setImageResource(it) }
        }

        binding.subtotal.text = checkout.subtotal?.amountAsCurrency
        // The text is blank until the checkout has a shipping line.
        binding.shipping.text = checkout.shippingLine?.priceV2?.amountAsCurrency ?: ""
        binding.tax.text = checkout.totalTax?.amountAsCurrency
        binding.total.text = checkout.total?.amountAsCurrency

        // The count is passed twice: once to choose the plural form and once as the format
        // argument. For example, 1 selects the singular text and 3 the plural text showing 3.
        binding.itemsCount.text = resources.getQuantityString(R.plurals.common_plurals_items_count, checkout.itemsCount, checkout.itemsCount)

        binding.shippingName.text = checkout.shippingAddress?.fullName
        binding.shippingAddress.text = checkout.shippingAddress?.address
    }

    private fun productsObserver(products: List<CartItem>) {
        adapter.setProducts(products)
    }

    /**
     * The dialog shows the view model's message as it is.
     */
    private fun errorObserver(message: String) {
        DialogHelper.showErrorDialog(this, message)
        // The spinner goes back to the rate the checkout still has.
        binding.shippingRateSpinner.setSelection(
            viewModel.shippingRates.value.orEmpty().indexOfFirst { it.handle == viewModel.checkout.value?.shippingLine?.handle }
        )
    }

}
