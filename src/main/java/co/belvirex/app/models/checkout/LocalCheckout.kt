package co.belvirex.app.models.checkout

import co.belvirex.app.utils.enums.PaymentType

/**
 * A checkout the user started and left, kept so it can be offered again.
 */
data class LocalCheckout(
    val id: String? = null,
    val paymentType: PaymentType? = null
)
