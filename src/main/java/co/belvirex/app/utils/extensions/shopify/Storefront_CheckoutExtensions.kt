/*
 * Converts Storefront checkout, shipping rate, money and payment responses into the app's checkout
 * models, and turns a wallet address into a Storefront billing input. asCheckout drives the other
 * converters: each shipping rate goes through asShippingRate and each price through asMoney. A
 * price whose amount is missing therefore becomes a null Money rather than zero.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.LineItem
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.GiftCard
import co.belvirex.app.models.checkout.Money
import co.belvirex.app.models.checkout.Payment
import com.shopify.buy3.Storefront
import com.shopify.buy3.pay.PayAddress

/**
 * Line item and discount edges without a node are skipped, and missing lists become empty lists.
 * Discounts other than code applications are dropped, and applicable is false unless the response
 * says true.
 */
fun Storefront.Checkout.asCheckout(): Checkout = Checkout(
    id = id.toString(),
    webUrl = webUrl,
    currencyCode = currencyCode?.name,
    requiresShipping = requiresShipping,
    products = lineItems?.edges?.mapNotNull { it.node }.orEmpty().map { line ->
        LineItem(
            variantId = line.variant?.let { RawIdHelper.rawId(it) }.orEmpty(),
            title = line.title,
            quantity = line.quantity,
            price = line.variant?.priceV2?.amountAsDecimal,
            compareAtPrice = line.variant?.compareAtPriceV2?.amountAsDecimal
        )
    },
    subtotal = subtotalPriceV2?.asMoney(),
    total = totalPriceV2?.asMoney(),
    totalTax = totalTaxV2?.asMoney(),
    shippingRates = availableShippingRates?.shippingRates.orEmpty().map { it.asShippingRate() },
    shippingLine = shippingLine?.asShippingRate(),
    appliedDiscounts = discountApplications?.edges.orEmpty().mapNotNull { it.node as? Storefront.DiscountCodeApplication }
        .map { Discount(code = it.code, applicable = it.applicable == true) },
    appliedGiftCards = appliedGiftCards.orEmpty().map { GiftCard(it.lastCharacters, it.amountUsedV2?.amountAsDecimal) },
    shippingAddress = shippingAddress?.let {
        // Address fields are passed by position, so their order must match the CheckoutAddress
        // constructor's parameters.
        CheckoutAddress(it.firstName, it.lastName, it.address1, it.address2, it.city, it.province, it.country, it.zip, it.phone)
    },
    email = email,
    paymentDue = paymentDueV2?.asMoney()
)

/**
 * The rate's price is null when no price was fetched.
 */
fun Storefront.ShippingRate.asShippingRate(): ShippingRate = ShippingRate(handle, title, priceV2?.asMoney())

/**
 * Null when the amount is missing; the currency is kept as its enum name, e.g. "USD".
 */
fun Storefront.MoneyV2.asMoney(): Money? = amountAsDecimal?.let { Money(it, currencyCode.name) }

/** Ready once the service has answered and the transaction went through. */
fun Storefront.Payment.asPayment(): Payment = Payment(
    id = id.toString(),
    ready = ready == true && errorMessage == null && transaction?.statusV2 == Storefront.TransactionStatus.SUCCESS,
    errorMessage = errorMessage,
    nextActionUrl = nextActionUrl
)

/** The wallet's address as the Storefront takes a billing address. */
val PayAddress.mailingAddressInput: Storefront.MailingAddressInput
    get() = Storefront.MailingAddressInput().also {
        // Only these eight fields are copied; every other field of the input stays unset.
        it.firstName = firstName
        it.lastName = lastName
        it.address1 = address1
        it.address2 = address2
        it.city = city
        it.province = province
        it.country = country
        it.zip = zip
    }

/** The user errors' messages, one a line. */
fun List<Storefront.CheckoutUserError>?.getAllErrorMessages(): String =
    orEmpty().mapNotNull { it.message }.joinToString("\n")
