package co.belvirex.app.cart.utils.pokos

import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * A gift of the gift-with-purchase promotion: [locked] while the cart subtotal is under
 * [thresholdAmount], [selected] when it is the cart's gift.
 */
class GiftProductItem(
    val imageUrl: String,
    val description: String,
    val locked: Boolean,
    val thresholdAmount: BigDecimal,
    val selected: Boolean,
    val variant: Storefront.ProductVariant
)
