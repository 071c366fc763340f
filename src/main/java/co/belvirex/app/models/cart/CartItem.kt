/*
 * CartItem models one cart line: a Storefront product and variant, a quantity, custom attributes
 * and optional subscription or free-gift data. The price getters choose a discounted unit price
 * from the subscription product or from promo strings stored in the attributes, and a promo line
 * price is divided by the count. Equality ignores quantity and attributes. asPersistableCartItem
 * strips internal attribute keys before storage.
 */
package co.belvirex.app.models.cart

import co.belvirex.app.analytics.models.CartItemAnalyticsModel
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.dataSources.storelocator.BelvirexStoreLocatorDataSource
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.extensions.shopify.getCurrencyPrice
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import co.belvirex.utilities.helpers.safeLet

import com.shopify.buy3.Storefront

import java.math.BigDecimal
import java.math.RoundingMode

data class CartItem(
    val product: Storefront.Product,
    var variant: Storefront.ProductVariant,
    var count: Int = 1,
    var customAttributes: MutableMap<String, String> = mutableMapOf(),
    var subscriptionProduct: SubscriptionProduct? = null,
    val freeGiftType: FreeGiftType? = null,
    val giftThreshold: BigDecimal? = null,
    var isFavorited: Boolean = false
) {

    val isFreeGift = freeGiftType != null

    val price
        get() = variant.getCurrencyPrice()

    val isSubscription
        get() = subscriptionProduct?.selectedPurchaseType == PurchaseType.SUBSCRIPTION

    /**
     * The first matching case wins: subscription, then the "_discounted_price" promo, then the
     * "_ds" promo. A result equal to the regular price is reported as null.
     */
    val discountedPrice
        get() = when {
            isSubscription -> rechargePrice
            isYMPromoBanner -> ymPromoBannerPrice
            isDiffPromo -> diffPromoPrice
            else -> null
        }.takeIf { it != price }

    val discountMessage
        get() = when {
            isYMPromoBanner -> ymPromoBannerDiscountMessage
            isDiffPromo -> diffPromoMessage
            else -> null
        }

    /**
     * Only the subscription discount affects the subtotal; promo discounts show through
     * discountedPrice but not here.
     */
    val subtotal: BigDecimal get() {
        // A subscription line falls back to the regular price when its discounted price equals
        // it, since discountedPrice is then null.
        val itemPrice: BigDecimal = (if (isSubscription) discountedPrice ?: price else variant.getCurrencyPrice())
        val numOfItems = count.toBigDecimal()
        return itemPrice.multiply(numOfItems)
    }

    val asPersistableCartItem
        get() = PersistableCartItem(
            productId = product.id.toString(),
            variantId = variant.id.toString(),
            amount = count,
            attributes = persistableCustomAttributes(),
            null,
            subscriptionProduct = subscriptionProduct,
            freeGiftType = freeGiftType,
            giftThreshold = giftThreshold
        )

    fun equals(product: Storefront.Product, variant: Storefront.ProductVariant) = equals(product, RawIdHelper.rawId(variant))

    fun equals(product: Storefront.Product, variantId: String?): Boolean {
        return RawIdHelper.rawId(product) == RawIdHelper.rawId(this.product) && variantId == RawIdHelper.rawId(this.variant)
    }

    /**
     * Count, attributes and favourite state are ignored, so two lines that differ only in quantity
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? CartItem)?.let {
            product.id == it.product.id &&
                    variant.id == it.variant.id &&
                    subscriptionProduct == it.subscriptionProduct &&
                    freeGiftType == it.freeGiftType
        } ?: false
    }

    val rechargePrice
        get() = subscriptionDiscountedPrice

    /**
     * The analytics model carries the undiscounted variant price.
     */
    fun toCartItemAnalyticsModel() = CartItemAnalyticsModel(
        id = RawIdHelper.rawId(product),
        variantId = RawIdHelper.rawId(variant),
        variantName = variant.title,
        variantTitle = product.handle,
        price = price,
        quantity = count
    )

    /**
     * Every custom attribute is sent, including the keys that persistableCustomAttributes strips.
     */
    val attributesInput: List<Storefront.AttributeInput>
        get() = customAttributes.map { Storefront.AttributeInput(it.key, it.value) }

    private val subscriptionDiscountedPrice: BigDecimal
        get() {
            return when (val subscriptionProduct = subscriptionProduct) {
                is ShopifySubscriptionProduct -> {
                    // If either the discount type or the amount is null, the full variant price is
                    // used. The amount goes through toString so BigDecimal parses its decimal
                    // text.
                    safeLet(subscriptionProduct.selectedDiscountType, subscriptionProduct.discountAmount) { discount, discountAmount ->
                        discount.getDiscountedPrice(BigDecimal(discountAmount.toString()), variant.getCurrencyPrice())
                    } ?: variant.getCurrencyPrice()
                }
                is RechargeProduct -> {
                    // The Recharge amount is read as a percent. A null amount becomes zero, which
                    // leaves the price unchanged.
                    val discount = subscriptionProduct.discountAmount.orZero() / 100.0
                    // BigDecimal(double) keeps the exact binary value. For example, 20 at 15%
                    // gives 20 × 0.85 with a long fractional tail rather than exactly 17.
                    return discount.let { variant.getCurrencyPrice().multiply(BigDecimal(1 - it)) }
                }
                else -> {
                    variant.getCurrencyPrice()
                }
            }
        }

    private val isYMPromoBanner: Boolean
        get() {
            // Both keys must be present; the price comes from the first and the message from the
            // second.
            return !customAttributes.isNullOrEmpty() && customAttributes.containsKey("_discounted_price") && customAttributes.containsKey("_discounts")
        }

    private val isDiffPromo: Boolean
        get() {
            return !customAttributes.isNullOrEmpty() && customAttributes.containsKey("_ds")
        }

    /* Promo price is price per product line, not per product unit */
    private fun perItemPrice(price: BigDecimal?): BigDecimal? {
        if (price == null) {
            return null
        }
        // The count must be positive; zero or negative counts give null so no division by zero
        // happens.
        val itemCount = count.toBigDecimal()
        if (itemCount > BigDecimal.ZERO) {
            // The quotient keeps the scale of price. For example, 10.00 over 3 units rounds to
            // 3.33.
            return price.divide(itemCount, RoundingMode.HALF_EVEN)
        }
        return null
    }

    private val ymPromoBannerPrice: BigDecimal?
        get() {
            return perItemPrice(
                price = runCatching {
                    // A missing key fails on !! and a non-numeric value fails in the constructor.
                    // runCatching turns both into null.
                    BigDecimal(customAttributes["_discounted_price"]!!)
                }.getOrNull()
            )
        }

    private val diffPromoPrice: BigDecimal?
        get() {
            return perItemPrice(
                price = runCatching {
                    // In the entry for this variant, the third colon field is divided by 100 to
                    // give the line price. For example, an entry "id:x:1500:..." yields 15 before
                    // the per-item split. An entry with fewer than three fields throws and yields
                    // null.
                    getItemString(customAttributes["_ds"])
                        ?.split(":")
                        ?.get(2)
                        ?.toBigDecimal()
                        ?.divide(BigDecimal(100.0))
                }.getOrNull()
            )
        }

    private val ymPromoBannerDiscountMessage: String?
        get() {
            // Entries are separated by ";;;". The second ";" field of each is kept when non-empty,
            // and the kept fields are joined with newlines. The result is null if nothing remains.
            return customAttributes["_discounts"]
                ?.split(";;;")
                ?.mapNotNull { it.split(";").getOrNull(index = 1).takeIf { !it.isNullOrEmpty() } }
                ?.takeIf { it.isNotEmpty() }
                ?.joinToString(separator = "\n")
        }

    private val diffPromoMessage: String?
        get() {
            // Reads the fourth colon field; an entry with fewer fields has no message.
            return getItemString(customAttributes["_ds"])
                ?.split(":")
                ?.getOrNull(index = 3)
                ?.takeIf { it.isNotEmpty() }
        }

    /* Picks the entry of this variant from the first segment of the discount string */
    private fun getItemString(discountString: String?): String? {
        // Only the text before the first ";" is searched. Its entries are comma-separated, and an
        // entry matches when its first colon field equals the variant's raw id.
        return discountString?.split(";")
            ?.get(index = 0)
            ?.split(",")
            ?.firstOrNull {
                it.split(":")
                    .getOrNull(index = 0) == RawIdHelper.rawId(variant)
            }
    }

    private fun persistableCustomAttributes(): MutableMap<String, String> {
        return customAttributes.filterKeys { key ->
            /* Keys added internally must not be persisted, so they are stripped here */
            !nonPersistableKeys.contains(key)
        }.toMutableMap()
    }

    companion object {
        /**
         * The set is built once when the class is first used. The store-locator key is added only
         * if it is non-null at that moment.
         */
        private val nonPersistableKeys = mutableSetOf<String>().also { keys ->
            /* DiffPromo key */
            keys.add("_ds")

            keys.add("_fss")

            /* LineItemKey key */
            BelvirexStoreLocatorDataSource.lineItemKey?.let(keys::add)
        }
    }
}
