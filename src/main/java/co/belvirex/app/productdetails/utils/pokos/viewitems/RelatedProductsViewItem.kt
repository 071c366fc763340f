package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import com.shopify.buy3.Storefront

/**
 * Holds a list of Products to display in the PDP (Product Details Page).
 * @param title Block title.
 * @param products List of Products in the PDP.
 * @param relationship Nosto's Related Product Relationship.
 */
internal data class RelatedProductsViewItem(
    val title: String,
    val products: List<Storefront.Product>,
    val relationship: NostoRelationship?
) : PDPBlockViewItem(PDPViewType.RELATED_PRODUCTS.value)
