package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.utils.pokos.ProductWithVariantId

/**
 * Holds a list of Products to display in the PDP (Product Details Page).
 * @param products List of Products in the PDP.
 */
internal data class RecentlyViewedViewItem(
    val products: List<ProductWithVariantId>
) : PDPBlockViewItem(PDPViewType.RECENTLY_VIEWED.value)
