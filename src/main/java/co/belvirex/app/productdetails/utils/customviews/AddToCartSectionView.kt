/*
 * Builds the add-to-cart area of a product page from an inflated layout and exposes it through
 * setters and nullable callback properties. Each button's click is forwarded to its matching
 * callback when the view is built, and a callback left null makes that click do nothing.
 * setProductAvailability chooses which one of the add-to-cart button, the notify button and the
 * sold-out label is shown, and dims the shop pay button whenever the product cannot be bought.
 */
package co.belvirex.app.productdetails.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import co.belvirex.app.productdetails.databinding.ViewAddToCartSectionBinding
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible

class AddToCartSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    /**
     * The layout is attached to this FrameLayout, and this property is declared before the init
     * block, so it is already set when setupView runs.
     */
    private val binding = ViewAddToCartSectionBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * The callbacks are read at click time, so they can be assigned or replaced at any point after
     * construction.
     */
    var addToBagClickListener : (() -> Unit)? = null
    var googlePayButtonClickListener : (() -> Unit)? = null
    var shopPayButtonClickListener : (() -> Unit)? = null
    var notifyWhenAvailableClickListener : (() -> Unit)? = null

    init {
        setupView()
    }

    fun setAddToCartButtonText(text: String) {
        binding.addToCartButton.setText(text)
    }
    
    fun setGooglePayButtonVisibility(isVisible: Boolean) {
        binding.googlePayButton.setVisible(isVisible)
    }

    fun setShopPayButtonVisibility(isVisible: Boolean) {
        binding.shopPayButton.setVisible(isVisible)
    }

    /**
     * A null type falls into the else branch and leaves the current visibilities and shop pay
     * state unchanged, so an earlier OUT_OF_STOCK state stays on screen.
     */
    fun setProductAvailability(type: ProductAvailabilityType?) {
        binding.apply {
            when(type) {
                ProductAvailabilityType.AVAILABLE -> {
                    enableShopPayButton(true)

                    addToCartButton.visible()
                    notifyWhenAvailableButton.gone()
                    soldOut.gone()
                }

                ProductAvailabilityType.NOTIFY_WHEN_AVAILABLE -> {
                    enableShopPayButton(false)

                    addToCartButton.gone()
                    notifyWhenAvailableButton.visible()
                    soldOut.gone()
                }

                ProductAvailabilityType.OUT_OF_STOCK -> {
                    enableShopPayButton(false)

                    addToCartButton.gone()
                    notifyWhenAvailableButton.gone()
                    soldOut.visible()
                }

                else -> { /* Do nothing. */}
            }
        }
    }

    private fun setupView() {
        setupClickListeners()
    }
    
    private fun setupClickListeners() {
        binding.apply {
            addToCartButton.setSafeOnClickListener {
                addToBagClickListener?.invoke()
            }
            googlePayButton.setSafeOnClickListener {
                googlePayButtonClickListener?.invoke()
            }
            shopPayButton.setSafeOnClickListener {
                shopPayButtonClickListener?.invoke()
            }
            notifyWhenAvailableButton.setSafeOnClickListener {
                notifyWhenAvailableClickListener?.invoke()
            }
        }
    }

    /**
     * Only alpha and clickability change here. The listener from setupClickListeners stays
     * attached, the visibility set by setShopPayButtonVisibility is kept, and the google pay
     * button is not touched.
     */
    private fun enableShopPayButton(enabled : Boolean) {
        binding.apply {
            if (enabled) {
                shopPayButton.alpha = 1F
                shopPayButton.isClickable = true
            } else {
                shopPayButton.alpha = .5F
                shopPayButton.isClickable = false
            }
        }
    }
}
