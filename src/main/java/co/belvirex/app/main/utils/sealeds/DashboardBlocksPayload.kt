package co.belvirex.app.main.utils.sealeds

import co.belvirex.app.main.dashboard.DashboardBlockDestination
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.commerce.BelvirexCollectionWithImage
import co.belvirex.datamodel.models.ugc.UGCCategory
import com.shopify.buy3.Storefront

/** Data that arrives for one block (by its index in the tab, or its id) after the tab is shown. */
sealed class DashboardBlocksPayload {
    /**
     * The index is the block's position in the tab's list; the updater drops a payload whose index
     * is out of range.
     */
    data class BlockDestinationLoaded(val blockDestination: DashboardBlockDestination, val index: Int) : DashboardBlocksPayload()
    data class CollectionAndProductsLoaded(
        val collection: BelvirexCollection,
        val products: List<Storefront.Product>,
        val index: Int
    ) : DashboardBlocksPayload()
    data class CollectionsWithImagesLoaded(val collectionsWithImages: List<BelvirexCollectionWithImage>, val index: Int) :
        DashboardBlocksPayload()
    data class RecentlyViewedLoaded(val products: List<ProductWithVariantId>, val index: Int) : DashboardBlocksPayload()
    data class UGCImagesLoaded(val categories: List<UGCCategory>, val index: Int) : DashboardBlocksPayload()
    /**
     * Found by blockId among custom blocks, not by position, so it does not depend on where the
     * block sits.
     */
    data class MultiplierChanged(val multiplier: Float, val blockId: String) : DashboardBlocksPayload()
}

/** What a block's own view reports back to the tab. */
sealed class DashboardAction {
    /**
     * Same name as the payload, but it takes blockId first and then multiplier.
     */
    data class MultiplierChanged(val blockId: String, val multiplier: Float) : DashboardAction()
}
