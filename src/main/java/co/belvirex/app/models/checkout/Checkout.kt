package co.belvirex.app.models.checkout

import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * The app's view of a Storefront checkout.
 */
data class Checkout(
    val id: String,
    val webUrl: String?,
    val currencyCode: String?,
    val requiresShipping: Boolean?,
    val products: List<LineItem>,
    val subtotal: BigDecimal?,
    val total: BigDecimal?,
    val totalTax: BigDecimal?,
    val shippingRates: List<ShippingRate>,
    val shippingLine: ShippingRate?,
    val appliedDiscounts: List<Discount> = emptyList(),
    val appliedGiftCards: List<GiftCard> = emptyList(),
    val shippingAddress: CheckoutAddress? = null,
    val email: String? = null
) {
    /** The first discount code the checkout applies, if any. */
    val firstDiscountCodeIfApplicable: String?
        get() = appliedDiscounts.firstOrNull { it.applicable }?.code

    val itemsCount: Int
        get() = products.sumOf { it.quantity ?: 0 }

    /** The raw variant ids of the lines, in line order. */
    val lineItemVariants: List<String>
        get() = products.map { it.variantId }
}

/** A checkout line: [variantId] is the variant's raw id. */
data class LineItem(
    val variantId: String,
    val title: String?,
    val quantity: Int?,
    val price: BigDecimal?,
    val compareAtPrice: BigDecimal?
)

/** A shipping option of a checkout. */
data class ShippingRate(
    val handle: String?,
    val title: String?,
    val price: BigDecimal?
)

/** A shipping address as the checkout screens edit it. */
data class CheckoutAddress(
    val firstName: String?,
    val lastName: String?,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val province: String?,
    val country: String?,
    val zip: String?,
    val phone: String?
) {
    fun toMailingAddress(): Storefront.MailingAddressInput = Storefront.MailingAddressInput().also {
        it.firstName = firstName
        it.lastName = lastName
        it.address1 = address1
        it.address2 = address2
        it.city = city
        it.province = province
        it.country = country
        it.zip = zip
        it.phone = phone
    }
}
