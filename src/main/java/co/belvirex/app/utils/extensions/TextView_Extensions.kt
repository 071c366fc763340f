/*
 * Writes product prices and pickup availability into TextViews. setProductPrice chooses among five
 * pricing cases in a fixed order and formats the amounts with MultiCurrencyRepository. It then
 * either shows one price in the item_title colour or passes both strings to setComparePrice, which
 * shows the sale price followed by a gray struck-through original. setPickupAvailabilityText maps
 * an availability value to a string resource and toggles visibility.
 */
package co.belvirex.app.utils.extensions

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import co.belvirex.app.R
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryAvailability
import co.belvirex.app.utils.extensions.shopify.getCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.getPrice
import co.belvirex.app.utils.helpers.PromoBannerPriceHelper
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.commonandroid.setTextResourceColor
import co.belvirex.commonandroid.extensions.view.isVisible
import co.belvirex.utilities.extensions.kotlin.numbers.isGreaterThan
import co.belvirex.utilities.extensions.kotlin.numbers.isZero
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.shopify.buy3.Storefront
import java.math.BigDecimal

fun TextView.setProductPrice(
    product: Storefront.Product,
    variantPrice: BigDecimal? = null,
    variantComparedAtPrice: BigDecimal? = null,
    variantCurrency: String? = null,
    promoBannerConfig: PromoBannerConfig? = null
) {
    val productPrice = getPrice(product)
    val productComparedAtPrice = getCompareAtPrice(product)
    // The promo price is computed from the variant price when one is given, otherwise from the
    // product price.
    val promoBannerPrice = PromoBannerPriceHelper.getPromoBannerPrice(
        variantPrice ?: productPrice,
        promoBannerConfig
    )

    // finalPrice is the discounted price (null when there is no discount), compareAtPrice is the price shown otherwise
    val (finalPrice: BigDecimal?, compareAtPrice: BigDecimal?) = when {
        // Branches are checked top to bottom, so a promo banner price wins over any variant or
        // product discount. Example: a variant price of 20, a variant compare-at of 30 and a promo
        // of 18 give a final price of 18 and a compare-at of 30.
        shouldUsePromoBannerDiscount(
            promoBannerPrice = promoBannerPrice,
            variantComparedAtPrice = variantComparedAtPrice,
            productComparedAtPrice = productComparedAtPrice
        ) -> promoBannerPrice to (variantComparedAtPrice ?: productComparedAtPrice)
        // orZero only satisfies the type here, because shouldUseVariantDiscount has already
        // required the compare-at price to be non-null.
        shouldUseVariantDiscount(variantPrice = variantPrice, variantComparedAtPrice = variantComparedAtPrice) -> variantPrice to variantComparedAtPrice.orZero()
        // Once a variant price is passed, the product-level cases below are never reached.
        shouldUseVariantPrice(variantPrice) -> null to variantPrice
        shouldUseProductDiscount(product) -> productPrice to productComparedAtPrice
        else -> null to productPrice
    }

    // An explicit variant currency overrides the currently selected currency for both formatted
    // strings.
    val currency = variantCurrency ?: MultiCurrencyRepository.currentSelectedCurrency

    val initialPrice = compareAtPrice?.let {
        MultiCurrencyRepository.formatCurrency(it, currency)
    }
    val discountedPrice = finalPrice?.let { MultiCurrencyRepository.formatCurrency(it, currency) }

    // A non-null finalPrice means a discount was chosen. The strike-through layout is applied only
    // when both formatted strings exist.
    if (finalPrice != null) {
        this.setTextColor(ContextCompat.getColor(this.context, R.color.price_red))
        safeLet(discountedPrice, initialPrice) { discountedText, initialText ->
            setComparePrice(discountedPrice = discountedText, initialPrice = initialText)
        }
    } else {
        this.setTextColor(ContextCompat.getColor(this.context, R.color.item_title))
        // With no discount, compareAtPrice holds the regular price. If it is null, the text is
        // cleared.
        text = initialPrice.orEmpty()
    }
}

private fun shouldUsePromoBannerDiscount(
    promoBannerPrice: BigDecimal?,
    variantComparedAtPrice: BigDecimal?,
    productComparedAtPrice: BigDecimal?
): Boolean {
    // The variant compare-at price takes precedence over the product one. A missing value counts
    // as zero, so the promo applies only when it is strictly below a real compare-at price.
    return promoBannerPrice != null &&
            (variantComparedAtPrice ?: productComparedAtPrice).orZero().isGreaterThan(promoBannerPrice)
}

private fun shouldUseVariantDiscount(
    variantPrice: BigDecimal?,
    variantComparedAtPrice: BigDecimal?
): Boolean {
    return variantPrice != null && variantComparedAtPrice != null &&
            variantComparedAtPrice.isGreaterThan(variantPrice)
}

private fun shouldUseVariantPrice(variantPrice: BigDecimal?): Boolean {
    return variantPrice != null
}

private fun shouldUseProductDiscount(product: Storefront.Product): Boolean {
    val productPrice = getPrice(product)
    val productComparedAtPrice = getCompareAtPrice(product)
    return !productComparedAtPrice.isZero() && productComparedAtPrice.isGreaterThan(productPrice)
}

fun TextView.setComparePrice(
    discountedPrice: String,
    initialPrice: String,
    @ColorRes salePriceColorRes: Int? = null
) {
    setTextResourceColor(salePriceColorRes ?: R.color.price_red)
    // The sale price comes first, followed by one space. Example: "$18.00" has length 6, so the
    // original price starts at index 7, and both spans run from 7 to the end of the text.
    val priceFullText = "$discountedPrice $initialPrice"
    val secondWordStartIndex = discountedPrice.length.orZero() + 1
    val spannable = SpannableStringBuilder(priceFullText)
    val strikethroughSpan = StrikethroughSpan()
    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.price_gray))
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps both spans from growing over text inserted at their edges.
    spannable.setSpan(
        strikethroughSpan,
        secondWordStartIndex,
        priceFullText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannable.setSpan(
        colorSpan,
        secondWordStartIndex,
        priceFullText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    this.text = spannable

    // The spoken description names the original price before the discounted one, which is the
    // reverse of the visual order.
    contentDescription = resources.getString(
        R.string.common_a11y_original_and_discounted_price,
        initialPrice,
        discountedPrice
    )
}

fun TextView.setPickupAvailabilityText(
    pickupAvailability: BelvirexInventoryAvailability?,
    @StringRes defaultTextRes: Int? = null
) {
    // The view is hidden only when there is neither an availability value nor a default text.
    isVisible = (pickupAvailability != null || defaultTextRes != null)

    val nextText = when (pickupAvailability) {
        BelvirexInventoryAvailability.SAME_DAY -> resources.getString(R.string.common_pickup_same_day)
        BelvirexInventoryAvailability.TOMORROW -> resources.getString(R.string.common_pickup_tomorrow)
        BelvirexInventoryAvailability.THREE_TO_FIVE_DAYS -> resources.getString(R.string.common_pickup_3_5)
        BelvirexInventoryAvailability.FIVE_TO_SEVEN_DAYS -> resources.getString(R.string.common_pickup_5_7)
        BelvirexInventoryAvailability.SEVEN_TO_TEN_DAYS -> resources.getString(R.string.common_pickup_7_10)
        else -> if (defaultTextRes != null) {
            resources.getString(
                defaultTextRes
            )
        } else {
            ""
        }
    }

    text = nextText
}
