package co.belvirex.app.checkout.utils.sealeds

import androidx.annotation.StringRes
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.pokos.CreditCard

/** The rows of the native checkout; [viewType] picks the row's view holder in CheckoutAdapter. */
sealed class CheckoutItem(val viewType: Int) {

    /** The buyer's email, or the sign-in for a buyer who is not signed in. */
    data class Session(val email: String?, val isSignedIn: Boolean) : CheckoutItem(0)

    /** The shipping address (with the store's refusal, if any) and the rates for it, with their delivery estimates by handle. */
    data class Shipping(
        val address: CheckoutAddress?,
        @StringRes val addressError: Int?,
        val shippingRates: List<ShippingRate>,
        val selectedRate: ShippingRate?,
        val estimates: Map<String?, String?>
    ) : CheckoutItem(1)

    /**
     * The card row: the card, billing address text, whether a store is selected, and whether
     * billing matches shipping. The viewType numbers must stay distinct, since each picks a
     * holder.
     */
    data class CardPayment(
        val card: CreditCard?,
        val billingAddress: String?,
        val hasSelectedStore: Boolean,
        val billingEqualsShipping: Boolean
    ) : CheckoutItem(2)

    /** A logo of a way the shop takes payment. */
    data class Payment(val paymentType: PaymentType) : CheckoutItem(3)

    /**
     * While the checkout is null, every amount in the summary shows "-".
     */
    data class Summary(val products: List<CartItem>, val checkout: Checkout?) : CheckoutItem(4)

    /**
     * The store the buyer picked, shown as its own row with viewType 5.
     */
    data class SelectedStore(val storeLocation: StoreLocation) : CheckoutItem(5)
}
