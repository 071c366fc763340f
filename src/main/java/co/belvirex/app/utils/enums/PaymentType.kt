/*
 * Maps each way an order is paid to the drawable resource shown as its logo, which getLogoResource
 * returns.
 */
package co.belvirex.app.utils.enums

import androidx.annotation.DrawableRes
import co.belvirex.app.R

/**
 * How an order is paid.
 */
enum class PaymentType(@DrawableRes private val logoResource: Int) {
    SHOP_PAY(R.drawable.ic_payment_shop_pay),
    GOOGLE_PAY(R.drawable.ic_payment_google_pay),
    WEB_CHECKOUT(R.drawable.ic_payment_web_checkout);

    @DrawableRes
    fun getLogoResource(): Int = logoResource
}
