package co.belvirex.app.models.checkout

import co.belvirex.app.utils.enums.PaymentType
import java.math.BigDecimal

/** A discount code applied to a checkout; [applicable] is false when the cart does not qualify. */
data class Discount(val code: String?, val applicable: Boolean)

/** A gift card applied to a checkout. */
data class GiftCard(val lastCharacters: String?, val amountUsed: BigDecimal?)

/** A shipping rate as the checkout screens list it, with its delivery estimate when known. */
data class ShippingMethod(val handle: String?, val title: String?, val price: BigDecimal?, val estimatedDelivery: String?)

/** How a checkout is completed, as analytics reports it. */
enum class CheckoutType {
    /**
     * The constants carry no serialized names, so their names are the values analytics reports.
     */
    WEB, SHOP_PAY, GOOGLE_PAY;

    companion object {
        /**
         * The when has no else branch, so adding a PaymentType value stops compilation until it is
         * mapped here.
         */
        fun getFromPaymentType(paymentType: PaymentType): CheckoutType = when (paymentType) {
            PaymentType.SHOP_PAY -> SHOP_PAY
            PaymentType.GOOGLE_PAY -> GOOGLE_PAY
            PaymentType.WEB_CHECKOUT -> WEB
        }
    }
}

/**
 * A payment of a checkout: [ready] once the payment service has taken the money; otherwise
 * [errorMessage] says why not, or [nextActionUrl] is the page the buyer must pass first (3-D Secure).
 */
data class Payment(
    val id: String,
    val ready: Boolean,
    val errorMessage: String?,
    val nextActionUrl: String?
)
