package co.belvirex.app.utils.listeners

import co.belvirex.app.utils.enums.PaymentType

/** Told which payment option the customer picked in the payment options dialog. */
interface PaymentOptionsDialogListener {
    /**
     * Receives the one payment type the customer picked.
     */
    fun onItemClicked(paymentType: PaymentType)
}
