package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes

/** Whether a shipping country can be used, with the message when it cannot. */
sealed class ShippingFieldValidation {
    object Valid : ShippingFieldValidation()
    /**
     * Invalid is sealed, so a `when` over a result must cover every invalid kind, and each kind
     * carries its message.
     */
    sealed class Invalid(@StringRes val messageRes: Int) : ShippingFieldValidation() {
        class ProductDoesNotShipToCountry(@StringRes messageRes: Int) : Invalid(messageRes)
    }
}
