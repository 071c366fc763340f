/*
 * Models each dashboard row as one of a closed set of block variants, and models where a banner or
 * video tap can lead. Each block variant fixes its `DashboardBlockType` through the parent
 * constructor. The base class gives analytics defaults: the type's lowercase name, an empty
 * destination source and no multiblock name. Banner, video and featured-grid blocks override some
 * of these. The private `source` extension turns a destination into the string reported as
 * `destinationSource`. Alias getters such as `imageSrc`, `collectionsWithImages`, `id` and
 * `products` return their constructor fields unchanged.
 */
package co.belvirex.app.main.dashboard

import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariables
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.commerce.BelvirexCollectionWithImage
import co.belvirex.datamodel.models.remote.belvirex.enums.DashboardBlockType
import co.belvirex.datamodel.models.ugc.UGCCategory
import com.shopify.buy3.Storefront

/**
 * One row of a dashboard tab. The mapper builds each with placeholder data; the state updater
 * copies in what the queued loads bring.
 */
sealed class DashboardBlock(val type: DashboardBlockType) {

    /** Analytics: the block's title, where its tap leads, and the tab it sits in. */
    open val name: String get() = type.name.lowercase()
    /**
     * An empty string rather than null when a block has no destination.
     */
    open val destinationSource: String get() = ""
    /**
     * Banner and video blocks return their own `titleToDisplay` here.
     */
    open val multiblockName: String? get() = null

    data class ImageBannerBlock(
        val titleToDisplay: String,
        val imageUrl: String?,
        val multiplier: Float,
        val destination: DashboardBlockDestination?,
    ) : DashboardBlock(DashboardBlockType.BANNER) {
        val imageSrc: String? get() = imageUrl
        /**
         * A null destination or `Static` yields an empty string.
         */
        override val destinationSource: String get() = destination.source()
        override val multiblockName: String get() = titleToDisplay
    }

    data class VideoBlock(
        val titleToDisplay: String,
        val multiplier: Float,
        val destination: DashboardBlockDestination?,
        val videoSource: String?,
    ) : DashboardBlock(DashboardBlockType.VIDEO) {
        override val destinationSource: String get() = destination.source()
        override val multiblockName: String get() = titleToDisplay
    }

    /**
     * Here true shows titles. `MultiCollectionBlock`'s `hideTitles` has the opposite sense, true
     * meaning hidden.
     */
    data class CollectionsCarouselBlock(
        val collectionImages: List<BelvirexCollectionWithImage>,
        val showTitles: Boolean,
    ) : DashboardBlock(DashboardBlockType.COLLECTIONS_CAROUSEL)

    data class MultiCollectionBlock(
        val collectionImages: List<BelvirexCollectionWithImage>,
        val hideTitles: Boolean,
    ) : DashboardBlock(DashboardBlockType.MULTI_COLLECTIONS_CIRCLES) {
        val collectionsWithImages: List<BelvirexCollectionWithImage> get() = collectionImages
    }

    data class FeaturedProductsGridBlock(
        val collection: BelvirexCollection?,
        val products: List<Storefront.Product>,
    ) : DashboardBlock(DashboardBlockType.FEATURED_PRODUCTS_GRID) {
        /**
         * Falls back while the collection is still null. For example, a placeholder block reports
         * "featured_products_grid", the lowercase `FEATURED_PRODUCTS_GRID`.
         */
        override val name: String get() = collection?.displayTitle ?: super.name
    }

    data class SingleCollectionCardBlock(
        val collection: BelvirexCollection?,
        val products: List<Storefront.Product>,
    ) : DashboardBlock(DashboardBlockType.SINGLE_COLLECTION_CARD)

    data class SingleCollectionCarouselBlock(
        val collection: BelvirexCollection?,
        val products: List<Storefront.Product>,
        val isVendorEnabled: Boolean,
        val imageFill: String?,
    ) : DashboardBlock(DashboardBlockType.SINGLE_COLLECTION_CAROUSEL)

    data class WebviewBlock(val webviewUrl: String?) : DashboardBlock(DashboardBlockType.WEBVIEW)

    data class CustomBlock(
        val blockId: String,
        val multiplier: Float,
        val source: String?,
        val variables: CustomBlockVariables,
    ) : DashboardBlock(DashboardBlockType.CUSTOM) {
        val id: String get() = blockId
        val customBlockVariables: CustomBlockVariables get() = variables
    }

    data class CountdownTimerBlock(val title: String, val data: CountdownTimerData?) :
        DashboardBlock(DashboardBlockType.COUNTDOWN_TIMER) {
        val countdownTimerData: CountdownTimerData? get() = data
    }

    data class RecentlyViewedBlock(val images: List<ProductWithVariantId>) : DashboardBlock(DashboardBlockType.RECENTLY_VIEWED) {
        val products: List<ProductWithVariantId> get() = images
    }

    data class ShoppableInstagramBlock(val categories: List<UGCCategory>) : DashboardBlock(DashboardBlockType.SHOPPABLE_INSTAGRAM)

    data class SearchBarBlock(val showScanButton: Boolean, val showPhotoSearchButton: Boolean) :
        DashboardBlock(DashboardBlockType.SEARCH_BAR)

    /**
     * A singleton, so every unknown-type row holds the same instance and compares equal.
     */
    object Unknown : DashboardBlock(DashboardBlockType.UNKNOWN)
}

/**
 * Where a tap on a banner or video block leads. Abstract rather than sealed: the block holders'
 * `when` statements name only the destinations they handle.
 */
abstract class DashboardBlockDestination {
    data class Collection(val collection: BelvirexCollection) : DashboardBlockDestination()
    data class Product(val productId: String) : DashboardBlockDestination()
    data class Webpage(val url: String) : DashboardBlockDestination()
    /**
     * Carries no data, so `source()` gives it an empty string, just as for a null destination.
     */
    object Static : DashboardBlockDestination()
}

/**
 * The `else` branch covers null, `Static` and any other subclass. Because the parent is abstract
 * rather than sealed, a new destination type reports an empty source until it is given a branch
 * here.
 */
private fun DashboardBlockDestination?.source(): String = when (this) {
    is DashboardBlockDestination.Collection -> collection.id
    is DashboardBlockDestination.Product -> productId
    is DashboardBlockDestination.Webpage -> url
    else -> ""
}
