package co.belvirex.app.utils.repositories.checkoutrouting

import co.belvirex.app.models.CheckoutOption
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.enums.CheckoutNavigation
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commondomain.integrations.IntegrationValues

/** The ways the cart can be checked out, from the app's settings. */
object CheckoutRoutingRepository {

    /** The web checkout always; Google Pay too when its integration is on. */
    val checkoutOptions: List<CheckoutOption>
        get() = listOfNotNull(
            CheckoutOption(CheckoutNavigation.WEB_VIEW, PaymentType.WEB_CHECKOUT),
            CheckoutOption(CheckoutNavigation.GOOGLE_PAY_SHEET, PaymentType.GOOGLE_PAY)
                .takeIf { IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.GOOGLE_PAY) != null }
        )

    /**
     * Same order as checkoutOptions: the web checkout first, then Google Pay when enabled. Both
     * are recomputed on every read, so a change to the integration shows up at once.
     */
    val paymentOptions: List<PaymentType>
        get() = checkoutOptions.map { it.paymentType }

    /** A cart with subscription products needs a signed-in customer first. */
    val shouldSignIn: Boolean
        get() = CartRepository.hasShopifySubscriptionProducts && !UserRepository.isUserLoggedIn()
}
