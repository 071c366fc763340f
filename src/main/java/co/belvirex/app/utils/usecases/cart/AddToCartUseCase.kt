/*
 * Adds requested variants to the cart. Raw ids are turned into variant ids, and the variants are
 * fetched in one batch and paired with their items by position. Variants not for sale are dropped,
 * and the rest go to the cart repository tagged as a product add from the given source.
 */
package co.belvirex.app.utils.usecases.cart

import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.commondomain.interfaces.cart.AddToCartUseCaseInterface
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType

/**
 * Both collaborators default to the ShopifyVariantsDataSource and CartRepository objects and can
 * be swapped through the constructor.
 */
class AddToCartUseCase(
    private val variantsDataSource: VariantsDataSourceInterface = ShopifyVariantsDataSource,
    private val cartRepository: CartRepositoryInterface = CartRepository,
) : AddToCartUseCaseInterface {

    @Throws(UserException::class)
    override suspend operator fun invoke(items: List<AddToCartItem>, cartAddSource: CartAddSource) {
        // addProducts is called even when every item was filtered out, in which case it gets an
        // empty list.
        cartRepository.addProducts(
            products = convertToCartItems(items),
            analyticsParams = CartAnalyticsParams(
                cartAddSource = cartAddSource,
                cartAddType = CartAddType.product_add
            )
        )
    }

    private suspend fun convertToCartItems(items: List<AddToCartItem>): List<CartItem> {
        // Ids keep input order, and the pairing below relies on findVariants returning one variant
        // per id in that same order.
        val variantRawIds = items.map { RawIdHelper.toVariantId(it.variantRawId) }
        val variants = findVariants(variantRawIds)

        return items.mapIndexed { index, item ->
            val variant = variants[index]
            // Attributes become a mutable map in which duplicate keys keep the last value. Items
            // whose variant is not available for sale are filtered out after mapping, so the cart
            // can receive fewer items than were requested.
            CartItem(
                product = variant.product,
                variant = variant,
                count = item.quantity,
                customAttributes = item.attributes.associate { it.key to it.value }.toMutableMap()
            )
        }.filter { it.variant.availableForSale }
    }

    private suspend fun findVariants(variantRawIds: List<String>): List<Storefront.ProductVariant> {
        return variantsDataSource.findVariantsById(variantRawIds)
    }
}
