package co.belvirex.app.models.checkout

import android.os.Parcelable
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import com.shopify.buy3.Storefront
import kotlinx.parcelize.Parcelize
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
    val subtotal: Money?,
    val total: Money?,
    val totalTax: Money?,
    val shippingRates: List<ShippingRate>,
    val shippingLine: ShippingRate?,
    val appliedDiscounts: List<Discount> = emptyList(),
    val appliedGiftCards: List<GiftCard> = emptyList(),
    val shippingAddress: CheckoutAddress? = null,
    val email: String? = null,
    /** What is left to pay once gift cards are used. */
    val paymentDue: Money? = null
) {
    /** The shipping address, or an empty one before it is set. */
    val shippingCheckoutAddress: CheckoutAddress
        get() = shippingAddress ?: CheckoutAddress(null, null, null, null, null, null, null, null, null)

    /** The first discount code the checkout applies, if any. */
    val firstDiscountCodeIfApplicable: String?
        get() = appliedDiscounts.firstOrNull { it.applicable }?.code

    /**
     * Lines without a quantity count as 0: quantities 2, null and 3 give 5.
     */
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

/** An amount in a currency. */
@Parcelize
data class Money(val amount: BigDecimal, val currencyCode: String) : Parcelable {
    /**
     * The same value as amount.
     */
    val amountAsDecimal: BigDecimal
        get() = amount

    /**
     * Formatted by MultiCurrencyRepository in this amount's own currency code.
     */
    val amountAsCurrency: String
        get() = MultiCurrencyRepository.formatCurrency(amount, currencyCode)
}

/** A shipping option of a checkout. */
@Parcelize
data class ShippingRate(
    val handle: String?,
    val title: String?,
    val priceV2: Money?
) : Parcelable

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
    /**
     * Null parts are left out: a first name alone gives just that name, and both null give null.
     */
    val fullName: String?
        get() = listOfNotNull(firstName, lastName).joinToString(" ").ifBlank { null }

    /** The address on one line: street, city, province, zip and country. */
    val address: String?
        get() = listOf(address1, address2, city, province, zip, country).filterNot { it.isNullOrBlank() }
            .joinToString(", ").ifBlank { null }

    /**
     * Every field is copied as it stands, nulls included.
     */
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
