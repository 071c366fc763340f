package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.LineItem
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.datamodel.helpers.RawIdHelper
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
    shippingLine = shippingLine?.asShippingRate()
)

fun Storefront.ShippingRate.asShippingRate(): ShippingRate = ShippingRate(handle, title, priceV2?.amountAsDecimal)

/** The user errors' messages, one a line. */
fun List<Storefront.CheckoutUserError>?.getAllErrorMessages(): String =
    orEmpty().mapNotNull { it.message }.joinToString("\n")
