/*
 * Binds one product and variant into whichever views a subclass maps by key, skipping any key the
 * map leaves out. It is its own lifecycle owner, so countdown observers run only while the row is
 * on screen. Each bind first resets price colour, strike-through, the discount view and the promo
 * label, because recycled rows keep whatever the last product set. setupProductView picks the
 * first variant and remembers the product for the countdown callback, and updateDiscount can then
 * lay a cart line's price over that.
 */
package co.belvirex.app.utils.adapters

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.extensions.shopify.currency
import co.belvirex.app.utils.extensions.shopify.currencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.extensions.shopify.imageUrl
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.promobanner.PromoBannerRepository
import co.belvirex.app.utils.extensions.setProductPrice
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.datamodel.helpers.RawIdHelper
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * A product row: fills the views its subclass names in [viewsList] ("itemName", "itemPrice",
 * "image", "itemDiscount", "soldOut", "itemSubscription", "promoBannerTitleText") from a product and one of its variants.
 * Under a promo the row shows its label, and the price display gets the promo.
 */
abstract class ProductViewHolder(
    private val glideManager: RequestManager,
    view: View,
    @DrawableRes private val placeholder: Int? = null,
    private val showCompareAtPrice: Boolean = true,
    val isPlusSize: Boolean? = null,
    private val imageUrlOverride: String? = null,
    private val countdownTimerListener: CountdownTimerListener? = null
) : RecyclerView.ViewHolder(view), LifecycleOwner {

    /**
     * Starts at CREATED, so an observer added before onAppear gets nothing until the row is
     * resumed.
     */
    private val lifecycleRegistry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }
    /**
     * Only setupProductView sets this; binding through setupVariantView alone leaves the earlier
     * product here.
     */
    private var shownProduct: Storefront.Product? = null

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /** The row came on screen: observed countdowns run. */
    fun onAppear() {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    /** The row left the screen: observed countdowns pause. */
    fun onDisappear() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /** Tells the countdown listener when the shown product's countdown ends (it has launched). */
    protected fun observeCountdownTimer(data: CountdownTimerData?) {
        // Clearing this data's observers first means repeated binds of the same timer leave a
        // single observer.
        data?.hasFinished?.removeObservers(this)
        data?.hasFinished?.observe(this) { finished ->
            val product = shownProduct
            // Only a true value, with a product already shown, reaches the listener; false or null
            // does nothing.
            if (finished == true && product != null) countdownTimerListener?.onCountdownTimerFinished(product)
        }
    }

    /**
     * Keys missing from this map are skipped by every bind step, so a row without a discount view
     * never shows a discount.
     */
    abstract val viewsList: Map<String, View>

    /** The image's width:height ratio in ConstraintLayout form (e.g. "H,2:3"); null keeps the layout's. */
    open val cardDimenRatio: String? = null

    private fun text(key: String) = viewsList[key] as? TextView

    /** The price's colours as laid out, back after a promo's price (recycled rows). */
    private val priceColors by lazy { text("itemPrice")?.textColors }

    open fun setupProductView(product: Storefront.Product) {
        shownProduct = product
        setupVariantView(product, product.getVariantsObjects().firstOrNull())
    }

    fun setupVariantView(productDto: Storefront.Product, variantId: String?) {
        val variants = productDto.getVariantsObjects()
        // A variant id that is null or matches no variant falls back to the first variant; with no
        // variants at all, the variant is null.
        setupVariantView(productDto, variants.firstOrNull { RawIdHelper.rawId(it) == variantId } ?: variants.firstOrNull())
    }

    fun setupVariantView(product: Storefront.Product, variant: Storefront.ProductVariant?) {
        text("itemName")?.text = product.title
        text("itemPrice")?.apply {
            text = format(variant.currencyPrice, variant.currency)
            // Puts back the laid-out colours and clears any strike-through that an earlier bind of
            // this recycled row may have set.
            priceColors?.let(::setTextColor)
            paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        // Hidden here and shown again only by showDiscount.
        text("itemDiscount")?.visibility = View.GONE
        val compareAt = variant.currencyCompareAtPrice
        val promo = PromoBannerRepository.promoFor(product)
        // A promo takes over the price display. Otherwise a compare-at price above the price shows
        // as a discount: a price of 40 with compare-at 50 puts the formatted 40 in itemDiscount
        // and a struck-through 50 in itemPrice.
        if (promo != null) {
            text("itemPrice")?.setProductPrice(product, variant.currencyPrice, compareAt, variant.currency, promo)
        } else if (showCompareAtPrice && compareAt > variant.currencyPrice) {
            showDiscount(format(variant.currencyPrice, variant.currency), format(compareAt, variant.currency))
        }
        text("promoBannerTitleText")?.apply {
            // Visible only when a promo has a title; its colours are applied only when the promo
            // gives them.
            visibility = if (promo?.title != null) View.VISIBLE else View.GONE
            text = promo?.title
            promo?.textColor?.asColor?.let(::setTextColor)
            promo?.backgroundColor?.asColor?.let(::setBackgroundColor)
        }
        // Shown only for an explicit false; a null variant or unknown availability hides it.
        viewsList["soldOut"]?.visibility = if (variant?.availableForSale == false) View.VISIBLE else View.GONE
        (viewsList["image"] as? ImageView)?.apply {
            // The ratio applies only when the image sits in a ConstraintLayout.
            cardDimenRatio?.let { ratio -> (layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = ratio }
            setUrlWithOwner(glideManager, imageUrlOverride ?: variant?.imageUrl, placeholder)
        }
    }

    /** Shows the line's discounted price next to the struck-through full price, and a subscription's selling plan. */
    fun updateDiscount(cartItem: CartItem) {
        text("itemSubscription")?.apply {
            // The first selling plan's name, or null when the line's product is not a
            // ShopifySubscriptionProduct or has no plans.
            text = (cartItem.subscriptionProduct as? ShopifySubscriptionProduct)?.sellingPlans?.firstOrNull()?.name
            visibility = if (cartItem.isSubscription) View.VISIBLE else View.GONE
        }
        // With no discounted price, the row keeps what setupVariantView showed.
        val discounted = cartItem.discountedPrice ?: return
        val currency = cartItem.variant.currency
        // A line priced 30 and discounted to 24 shows 24 next to a struck-through 30.
        showDiscount(format(discounted, currency), format(cartItem.price, currency))
    }

    private fun showDiscount(now: String, before: String) {
        // With no itemDiscount view nothing changes, so the price is never struck through on its
        // own.
        val discount = text("itemDiscount") ?: return
        discount.text = now
        discount.visibility = View.VISIBLE
        text("itemPrice")?.apply {
            text = before
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    /**
     * Falls back to the currency selected in MultiCurrencyRepository when no currency is given.
     */
    private fun format(amount: BigDecimal, currency: String?) =
        MultiCurrencyRepository.formatCurrency(amount, currency ?: MultiCurrencyRepository.currentSelectedCurrency)
}

/** True when none of the product's variants is available for sale. */
fun Storefront.Product.isProductSoldOut(): Boolean =
    getVariantsObjects().none { it.availableForSale == true }
