package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.LineItem
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.GiftCard
import com.shopify.buy3.Storefront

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
    subtotal = subtotalPriceV2?.amountAsDecimal,
    total = totalPriceV2?.amountAsDecimal,
    totalTax = totalTaxV2?.amountAsDecimal,
    shippingRates = availableShippingRates?.shippingRates.orEmpty().map { it.asShippingRate() },
    shippingLine = shippingLine?.asShippingRate(),
    appliedDiscounts = discountApplications?.edges.orEmpty().mapNotNull { it.node as? Storefront.DiscountCodeApplication }
        .map { Discount(code = it.code, applicable = it.applicable == true) },
    appliedGiftCards = appliedGiftCards.orEmpty().map { GiftCard(it.lastCharacters, it.amountUsedV2?.amountAsDecimal) },
    shippingAddress = shippingAddress?.let {
        CheckoutAddress(it.firstName, it.lastName, it.address1, it.address2, it.city, it.province, it.country, it.zip, it.phone)
    },
    email = email
)

fun Storefront.ShippingRate.asShippingRate(): ShippingRate = ShippingRate(handle, title, priceV2?.amountAsDecimal)

/** The user errors' messages, one a line. */
fun List<Storefront.CheckoutUserError>?.getAllErrorMessages(): String =
    orEmpty().mapNotNull { it.message }.joinToString("\n")
