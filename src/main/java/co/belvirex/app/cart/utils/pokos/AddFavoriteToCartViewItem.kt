package co.belvirex.app.cart.utils.pokos

import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.shopify.buy3.Storefront

/** A favourite in the add-from-favourites picker: its product and variant, and whether it is picked. */
class AddFavoriteToCartViewItem(
    val productWithVariantId: ProductWithVariantId,
    val variant: Storefront.ProductVariant,
    var isChecked: Boolean? = false
)
